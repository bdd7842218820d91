package cn.garlavik.go.recorder;

import app.analysis.AnalysisMove;

import format.CodecUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import stats.StatEvent;

/**
 * Shared stateless instance. BoardPointFinder.accept takes this as its onFail argument.
 */
public final class CoordsLogCallback extends Lambda implements Function1 {
    public static final CoordsLogCallback INSTANCE = new CoordsLogCallback(1);

    public CoordsLogCallback(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AnalysisMove it = (AnalysisMove) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        StatEvent event = new StatEvent();
        // Fixed event id. Every move logged here is committed under the same id.
        event.eventId = "3022";
        // Win rate is scaled to a percentage with two decimals, so 0.5634 becomes "56.34%". Score
        // keeps one decimal, and visits go through formatCount.
        String simpleString = it.coords + " (" + CodecUtil.formatDecimal(2, it.winrate * 100.0f) + "% " + CodecUtil.formatDecimal(1, it.score) + " " + CodecUtil.formatCount(it.visits) + ")";
        Intrinsics.checkNotNullExpressionValue(simpleString, "toSimpleString(...)");
        event.put("coords", simpleString);
        // commit() runs on every invocation, so each call records one event.
        event.commit();
        return Unit.INSTANCE;
    }
}
