/*
 * Shared singleton zero-argument function whose invoke does nothing but return Unit, for places
 * where a Function0 must be supplied but no action is wanted.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction2 extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyAction2 INSTANCE = new EmptyAction2(0);

    public EmptyAction2(int arity) {
        super(arity);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
