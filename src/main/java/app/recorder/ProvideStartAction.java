/*
 * Holds a CoordsLogCallback and one AnalysisMove as a no-argument action. Invoking it calls the
 * callback with that stored move and returns Unit, and it can be invoked any number of times.
 */
package app.recorder;

import app.analysis.AnalysisMove;
import cn.garlavik.go.recorder.CoordsLogCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProvideStartAction extends Lambda implements Function0 {
    public final Function1<AnalysisMove, Unit> callback;
    public final AnalysisMove move;

    public ProvideStartAction(CoordsLogCallback coordsLogCallback, AnalysisMove analysisMove) {
        super(0);
        this.callback = coordsLogCallback;
        this.move = analysisMove;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.move);
        return Unit.INSTANCE;
    }
}
