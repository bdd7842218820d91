package cn.garlavik.go.recorder;

import app.analysis.AnalysisMove;

import app.codec.CodecUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.analytics.AnalyticsEvent;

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
        AnalyticsEvent event = new AnalyticsEvent();
        // Fixed event id. Every move logged here is committed under the same id.
        event.eventId = "3022";
        // Win rate is scaled to a percentage with two decimals, so 0.5634 becomes "56.34%". Score
        // keeps one decimal, and visits go through formatCount.
        String simpleString = it.coordinate + " (" + CodecUtil.format(2, it.value * 100.0f) + "% " + CodecUtil.format(1, it.lead) + " " + CodecUtil.formatCount(it.playouts) + ")";
        Intrinsics.checkNotNullExpressionValue(simpleString, "toSimpleString(...)");
        event.addParam("coords", simpleString);
        // commit() runs on every invocation, so each call records one event.
        event.send();
        return Unit.INSTANCE;
    }
}
