package app.recorder;

import core.Unit;
import functions.Function0;
import internal.Lambda;

/**
 * Stateless no-op Function0. INSTANCE is shared because it holds nothing.
 */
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
