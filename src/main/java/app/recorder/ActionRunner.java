/*
 * Wraps a zero-argument callback as a Kotlin function of arity 0. Invoking it runs the callback,
 * ignores its result and always returns Unit.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Thunk that runs the wrapped action.
 */
public final class ActionRunner extends Lambda implements Function0 {

    public final Function0<Unit> action;

    public ActionRunner(Function0 action) {
        super(0);
        this.action = action;
    }

    @Override
    public final Object invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }

}
