/*
 * Two-argument Kotlin function that returns Unit and has no other effect, shared as a single
 * INSTANCE built with arity 2.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpPairAction2 extends Lambda implements Function2 {
    public static final NoOpPairAction2 INSTANCE = new NoOpPairAction2(2);

    public NoOpPairAction2(int i) {
        super(i);
    }

    // Both arguments are ignored.
    @Override
    public final Object invoke(Object p1, Object p2) {
        return Unit.INSTANCE;
    }
}
