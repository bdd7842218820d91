package androidx.activity;

/**
 * Delivers a finished result for request code a to the callback registered under that code.
 */
public final class f_2 implements Runnable {
    public final ComponentActivity.b c;
    public final int a;
    public final b.a_2.a_3 b;

    public f_2(ComponentActivity.b registry, int requestCode, b.a_2.a_3 result) {
        this.c = registry;
        this.a = requestCode;
        this.b = result;
    }

    @Override
    public final void run() {
        Object value = this.b.a;
        androidx.activity.result.e_2 registry = this.c;

        // An unknown request code drops the result.
        String key = (String) registry.b.get(this.a);
        if (key != null) {
            androidx.activity.result.e_2.a_2 callbackInfo = (androidx.activity.result.e_2.a_2)
                    registry.f.get(key);
            if (callbackInfo != null) {
                androidx.activity.result.b_2 callback = callbackInfo.a;
                if (callback != null) {
                    // The removal from e makes delivery one-shot. A registered callback whose key
                    // is not in e gets nothing, and the value is not stored either.
                    if (registry.e.remove(key)) {
                        callback.a(value);
                    }
                    return;
                }
            }
            // No live callback, so the result value is stashed away.
            registry.h.remove(key);
            registry.g.put(key, value);
        }
    }
}
