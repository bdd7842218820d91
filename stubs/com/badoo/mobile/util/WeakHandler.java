// Stand-in for Badoo's WeakHandler (com.badoo.mobile:android-weak-handler, not served): a small
// replacement. Posted runnables are held strongly only here, and the handler passes them to an
// ordinary Handler on the given looper; removing them takes them back.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WeakHandler {
    private final Handler handler;
    private final Map<Runnable, Runnable> posted = new HashMap<>();

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        Runnable wrapper;
        synchronized (posted) {
            wrapper = posted.remove(r);
        }
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        synchronized (posted) {
            posted.clear();
        }
        handler.removeCallbacksAndMessages(token);
    }

    private Runnable wrap(Runnable r) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (posted) {
                    posted.remove(r);
                }
                r.run();
            }
        };
        synchronized (posted) {
            posted.put(r, wrapper);
        }
        return wrapper;
    }
}
