/*
 * Zero-argument Kotlin function whose only effect is returning Unit, shared as one INSTANCE built
 * with arity 0.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {
    public static final FinishAction INSTANCE = new FinishAction(0);

    public FinishAction(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
