/*
 * No-op handler for analysis results, used by GameController as the default onAnalysisUpdate.
 * invoke still requires a non-null list, since checkNotNullParameter throws on null, and otherwise
 * ignores the moves.
 */
package app.recorder;

import app.analysis.AnalysisMove;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyListAction extends Lambda<Unit> implements Function1<List<? extends AnalysisMove>, Unit> {
    public static final EmptyListAction INSTANCE = new EmptyListAction(1);

    public EmptyListAction(int arity) {
        super(arity);
    }

    @Override
    public final Unit invoke(List<? extends AnalysisMove> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
