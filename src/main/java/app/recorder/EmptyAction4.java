/*
 * Singleton no-argument callback that performs no work. Invoking it only yields Unit, so it can
 * fill any required Function0 slot.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction4 extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction4 INSTANCE = new EmptyAction4(0);

    public EmptyAction4(int arity) {
        super(arity);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
