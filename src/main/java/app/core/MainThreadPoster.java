package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
    public static final Handler MAIN_HANDLER;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts a ContextTask for resId to the main looper. This may be called from any thread.
     */
    public static void post(Context context, int resId) {
        MAIN_HANDLER.post(new dispatch.ContextTask(resId, 2, context));
    }
}
