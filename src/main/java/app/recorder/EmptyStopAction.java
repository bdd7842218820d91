/*
 * Shared no-op zero-argument function that GameController installs as the default onStop until
 * applyMovement replaces it; invoke just returns Unit.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyStopAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyStopAction INSTANCE = new EmptyStopAction(0);

    public EmptyStopAction(int arity) {
        super(arity);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
