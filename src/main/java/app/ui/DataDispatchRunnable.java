/*
 * Carries one what/data pair from CallbackDispatcher.dispatch to the main thread and hands it
 * there to the owner's callback; the callback's return value is discarded.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class DataDispatchRunnable implements Runnable {
    public final CallbackDispatcher owner;
    public final int what;
    public final Object data;

    public DataDispatchRunnable(CallbackDispatcher callbackDispatcher, int what, Object data) {
        this.owner = callbackDispatcher;
        this.what = what;
        this.data = data;
    }

    @Override
    public final void run() {
        CallbackDispatcher callbackDispatcher = this.owner;
        Intrinsics.checkNotNullParameter(callbackDispatcher, "this$0");
        Object data = this.data;
        Intrinsics.checkNotNullParameter(data, "$data");
        callbackDispatcher.callback.invoke(this.what, data);
    }
}
