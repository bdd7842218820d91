/*
 * Singleton one-argument function that runs the given readiness callback immediately on the
 * caller's thread and returns Unit. A null callback throws before anything runs, and INSTANCE is
 * built with arity 1.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReadyCallbackInvoker extends Lambda implements Function1 {
    public static final ReadyCallbackInvoker INSTANCE = new ReadyCallbackInvoker(1);

    public ReadyCallbackInvoker(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Function0 ready = (Function0) obj;
        Intrinsics.checkNotNullParameter(ready, "ready");
        ready.invoke();
        return Unit.INSTANCE;
    }
}
