/*
 * A zero-argument function that passes a fixed AnalysisMove to an ignore-coordinates callback and
 * then calls coordsSuccessCallback on the given BoardPointFinder, in that order.
 */
package app.recorder;

import app.analysis.AnalysisMove;
import cn.garlavik.go.recorder.IgnoreCoordsCallback;
import cn.garlavik.aq.go.recorder.core.BoardPointFinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RecordSkipRunner extends Lambda implements Function0 {
    public final Function1<AnalysisMove, Unit> callback;
    public final AnalysisMove stone;
    public final BoardPointFinder core;

    public RecordSkipRunner(IgnoreCoordsCallback callback, AnalysisMove stone, BoardPointFinder core) {
        super(0);
        this.callback = callback;
        this.stone = stone;
        this.core = core;
    }

    @Override
    public final Object invoke() {
        // The move callback runs first; if it throws, coordsSuccessCallback is never called.
        callback.invoke(stone);
        core.coordsSuccessCallback.invoke();
        return Unit.INSTANCE;
    }
}
