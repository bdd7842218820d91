/*
 * Accepts a string, checks only that it is non-null, and returns Unit; the shared IGNORED instance
 * serves wherever a string callback is required but unused.
 */
package app.recorder.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreString extends Lambda implements Function1 {
    public static final IgnoreString IGNORED = new IgnoreString(1);

    public IgnoreString(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((String) obj, "it");
        return Unit.INSTANCE;
    }
}
