/*
 * No-op Function0 singleton: invoking it does nothing and returns Unit, so it can serve as a
 * default callback.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearAction extends Lambda implements Function0 {
    public static final ClearAction INSTANCE = new ClearAction(0);

    public ClearAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
