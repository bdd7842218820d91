/*
 * Two-argument no-op taking a move list and a time. The boxed Kotlin entry point unboxes the Long,
 * so a null time throws NullPointerException. It then delegates to the primitive overload, which
 * only rejects a null list and otherwise does nothing.
 */
package app.recorder;

import app.analysis.AnalysisMove;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpPairAction extends Lambda<Unit> implements Function2<List<? extends AnalysisMove>, Long, Unit> {
    public static final NoOpPairAction INSTANCE = new NoOpPairAction(2);

    public NoOpPairAction(int arity) {
        super(arity);
    }

    @Override
    public final Unit invoke(List<? extends AnalysisMove> list, Long time) {
        invoke(list, time.longValue());
        return Unit.INSTANCE;
    }

    public final void invoke(List<? extends AnalysisMove> list, long time) {
        Intrinsics.checkNotNullParameter(list, "<anonymous parameter 0>");
    }
}
