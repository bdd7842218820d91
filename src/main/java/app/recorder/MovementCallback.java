/*
 * Runs when the detector reports a movement. It resets the step listener to 0, signals start and
 * restarts the shared timer. While the controller is running, it applies the movement to the
 * overlay and forwards it to onMove. The overlay receives a HeatMapCallback carrying the same
 * timer and completion listener, so that stage's time is measured from this point. The log string
 * is only checked for null, and the output and image parameters are not kept.
 */
package app.recorder;

import android.graphics.Bitmap;

import app.analysis.AnalysisMove;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MovementCallback extends Lambda implements Function2 {
    public final Ref.LongRef $startTime;
    public final RecognitionController controller;
    public final Function1<Integer, Unit> $onStep;
    public final Function0<Unit> $onStart;
    public final Function0<Unit> $onDone;
    public final Function0<Unit> $onCancel;
    public final Function1<Movement, Unit> onMove;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> $onComplete;

    public MovementCallback(Ref.LongRef startTime, RecognitionController controller, Function1<? super Integer, Unit> onStep, Function0<Unit> onStart, Function0<Unit> onDone, Function0<Unit> onCancel, Function1<? super Movement, Unit> onMove, Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onComplete, StringBuilder output, Bitmap boardImage) {
        super(2);
        this.$startTime = startTime;
        this.controller = controller;
        this.$onStep = (Function1<Integer, Unit>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (Function1<Movement, Unit>) onMove;
        this.$onComplete = (Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) onComplete;
    }

    @Override
    public final Object invoke(Object movement, Object log) {
        Movement movement_ = (Movement) movement;
        Intrinsics.checkNotNullParameter(movement_, "movement");
        // The log text is checked for null but plays no further part in this callback.
        Intrinsics.checkNotNullParameter((String) log, "log");
        this.$onStep.invoke(0);
        this.$onStart.invoke();
        // The timer is reset before applyMovement so that HeatMapCallback measures only the
        // overlay stage.
        $startTime.element = System.currentTimeMillis();
        if (controller.running) {
            RecognitionController ctrl = controller;
            ctrl.overlay.applyMovement(movement_, ctrl.level, $onDone, $onCancel, new UnitFunction(0), new HeatMapCallback(ctrl, $startTime, $onComplete));
            // onMove is called after applyMovement has been started. A listener that reads overlay
            // state sees it after the movement was handed over.
            onMove.invoke(movement_);
            controller.getClass();
        }
        return Unit.INSTANCE;
    }
}
