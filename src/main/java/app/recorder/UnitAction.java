/*
 * Wraps a Kotlin function taking no arguments: invoking the wrapper runs the stored action,
 * ignores its result, and returns Unit.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitAction extends Lambda<Unit> implements Function0<Unit> {
    public final Function0<Unit> action;

    public UnitAction(Function0<Unit> function0) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
