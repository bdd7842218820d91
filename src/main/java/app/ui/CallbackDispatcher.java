/*
 * Base for objects that report an integer code plus a data object to a two-argument callback.
 * Delivery always goes through a DataDispatchRunnable posted to a main-looper Handler, so the
 * callback runs on the UI thread whatever thread calls dispatch.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.wechat.WechatAuthHandler;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class CallbackDispatcher {
    public final Function2<Integer, Object, ?> callback;
    public final boolean async;
    public final Handler handler;

    public CallbackDispatcher(Function2<? super Integer, Object, ?> function, boolean async) {
        Intrinsics.checkNotNullParameter(function, "callback");
        this.callback = (Function2<Integer, Object, ?>) function;
        this.async = async;
        // Bound to the main looper at construction, so posted work runs on the UI thread even if
        // this object is built elsewhere.
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Dispatches with an empty string as data.
    public static void notifyEmpty(WechatAuthHandler wXEntryActivity, int i) {
        // An empty string rather than null, because dispatch rejects null data.
        String str = "";
        wXEntryActivity.dispatch(i, str);
    }

    // Delivers the result to the callback on the main thread.
    public final void dispatch(int what, Object data) {
        // A null data value throws here, on the caller's thread, before anything is queued.
        Intrinsics.checkNotNullParameter(data, "data");
        this.handler.post(new DataDispatchRunnable(this, what, data));
    }
}
