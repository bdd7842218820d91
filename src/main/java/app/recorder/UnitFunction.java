/*
 * A Kotlin function taking no arguments that does nothing when invoked and just returns Unit.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitFunction extends Lambda implements Function0 {
    public UnitFunction(int i) {
        super(i);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
