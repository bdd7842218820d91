/*
 * Function1 singleton that accepts a String, checks it is not null and returns Unit. A non-String
 * argument fails the cast with ClassCastException.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
