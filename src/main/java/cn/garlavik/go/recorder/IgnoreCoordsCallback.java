package cn.garlavik.go.recorder;

import app.analysis.AnalysisMove;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared stateless instance. BoardPointFinder.accept takes this as its onSuccess argument, and it
 * does nothing beyond the null check.
 */
public final class IgnoreCoordsCallback extends Lambda implements Function1 {
    public static final IgnoreCoordsCallback INSTANCE = new IgnoreCoordsCallback(1);

    public IgnoreCoordsCallback(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast throws on a non-AnalysisMove argument, and the check throws on null.
        Intrinsics.checkNotNullParameter((AnalysisMove) obj, "it");
        return Unit.INSTANCE;
    }
}
