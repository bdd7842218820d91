/*
 * Shared do-nothing Kotlin callback whose invoke has no side effect and returns Unit.
 */
package app.recorder.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 不执行任何操作的空动作
 */
public final class NoOpAction extends Lambda implements Function0 {
    /**
     * Arity 0 marks it as a no-argument function.
     */
    public static final NoOpAction INSTANCE = new NoOpAction(0);

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }

    public NoOpAction(int arity) {
        super(arity);
    }
}
