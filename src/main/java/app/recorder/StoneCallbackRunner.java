/*
 * Wraps one call of an ignore-coordinates callback with a fixed AnalysisMove as a zero-argument
 * function that returns Unit; unlike RecordSkipRunner, it calls no success callback afterwards.
 */
package app.recorder;

import app.analysis.AnalysisMove;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StoneCallbackRunner extends Lambda implements Function0 {
    public final Function1<AnalysisMove, Unit> callback;
    public final AnalysisMove stone;

    public StoneCallbackRunner(IgnoreCoordsCallback callback, AnalysisMove stone) {
        super(0);
        this.callback = callback;
        this.stone = stone;
    }

    @Override
    public final Object invoke() {
        callback.invoke(stone);
        return Unit.INSTANCE;
    }
}
