package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MainThreadPoster {
    public static final Handler MAIN_HANDLER;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts a ContextTask for resId to the main looper. This may be called from any thread.
     */
    public static void post(Context context, int resId) {
        MAIN_HANDLER.post(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    /** Shows a text as a toast on the main looper. This may be called from any thread. */
    public static void post(Context context, CharSequence text) {
        MAIN_HANDLER.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
