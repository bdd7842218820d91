package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.wechat.WechatAuthHandler;

/**
 * The handler is bound to the main looper whichever thread builds the dispatcher. The callback
 * therefore always runs on the main thread, never inside the dispatch call itself.
 */
public abstract class CallbackDispatcher {
    public final y8.p_2<Integer, Object, m8.k_2> callback;
    public final boolean async;
    public final Handler handler;

    public CallbackDispatcher(y8.p_2<? super Integer, Object, m8.k_2> function, boolean async) {
        z8.j_2.f(function, "callback");
        this.callback = (y8.p_2<Integer, Object, m8.k_2>) function;
        this.async = async;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Dispatches with an empty string as data.
    public static void notifyEmpty(WechatAuthHandler wXEntryActivity, int i) {
        String str = "";
        wXEntryActivity.dispatch(i, str);
    }

    // Delivers the result to the callback on the main thread.
    public final void dispatch(int what, Object data) {
        z8.j_2.f(data, "data");
        this.handler.post(new DataDispatchRunnable(this, what, data));
    }
}
