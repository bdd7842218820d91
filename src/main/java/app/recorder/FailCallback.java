/*
 * Wraps the caller's fail callback so refineQuads can take it; invoking it runs that callback and
 * returns Unit.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
