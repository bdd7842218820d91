/*
 * Wraps a Kotlin no-argument callback as a Runnable so EngineStartListener can pass it to
 * Activity.runOnUiThread. The int type only picks which parameter name the null check reports.
 * EngineStartListener passes 0 for suspend, 1 for load success and 28 for failure.
 */
package app.recorder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Function0 callback;

    public CallbackRunnable(int type, Function0 callback) {
        this.type = type;
        this.callback = callback;
    }

    // The type only selects which captured callback name is checked; every case runs the callback
    @Override
    public final void run() {
        int type = this.type;
        Function0 callback = this.callback;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(callback, "$onEngineSuspend");
                callback.invoke();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$onEngineLoadSuccess");
                callback.invoke();
                break;
            default:
                // Any type other than 0 or 1, such as the 28 used for engine failure, lands here.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke();
                break;
        }
    }
}
