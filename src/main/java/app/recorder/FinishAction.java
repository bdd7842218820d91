package app.recorder;

import m8.Unit;
import y8.Function0;
import z8.Lambda;

public final class FinishAction extends Lambda implements Function0 {
    /**
     * Shared instance of arity 0; invoking it does nothing and returns Unit.
     */
    public static final FinishAction INSTANCE = new FinishAction(0);

    public FinishAction(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
