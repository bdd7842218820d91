/*
 * A zero-argument thunk that holds one move and a callback. Invoking it passes the stored move to
 * the callback and returns Unit, so the call can be handed off and run later.
 */
package app.recorder;

import cn.garlavik.go.recorder.CoordsLogCallback;
import app.analysis.AnalysisMove;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Thunk passing a move to the wrapped callback.
 */
public final class StoneDispatchAction extends Lambda implements Function0 {

    public final Function1<AnalysisMove, Unit> callback;
    public final AnalysisMove stone;

    public StoneDispatchAction(CoordsLogCallback callback, AnalysisMove stone) {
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
