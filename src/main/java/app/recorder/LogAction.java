package app.recorder;

import core.Unit;
import functions.Function1;
import internal.Intrinsics;
import internal.Lambda;

/**
 * Accepts a String and ignores it. The cast throws for non-strings and the check throws for null.
 */
public final class LogAction extends Lambda implements Function1 {
    public static final LogAction INSTANCE = new LogAction(1);

    public LogAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((String) obj, "it");
        return Unit.INSTANCE;
    }
}
