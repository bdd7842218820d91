package app.recorder;

import y8.Function0;
import z8.Lambda;
import m8.Unit;

/**
 * Adapts onFail to the Function0 shape that refineQuads and detectCorners pass around.
 */
public final class FailCallback extends Lambda implements Function0 {
    public final Function0<Unit> onFail;

    public FailCallback(Function0<Unit> onFail) {
        super(0);
        this.onFail = onFail;
    }

    @Override
    public final Object invoke() {
        onFail.invoke();
        return Unit.INSTANCE;
    }
}
