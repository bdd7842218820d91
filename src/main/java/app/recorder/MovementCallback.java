package app.recorder;

import android.graphics.Bitmap;

import app.analysis.AnalysisMove;

import java.util.List;

/**
 * Takes a detected movement and its log. Progress callbacks always fire, but the overlay and
 * onMove are updated only while the controller is running.
 */
public final class MovementCallback extends z8.k_2 implements y8.p_2 {
    public final z8.t_2 $startTime;
    public final RecognitionController controller;
    public final y8.l_2<Integer, m8.k_2> $onStep;
    public final y8.a_2<m8.k_2> $onStart;
    public final y8.a_2<m8.k_2> $onDone;
    public final y8.a_2<m8.k_2> $onCancel;
    public final y8.l_2<Movement, m8.k_2> onMove;
    public final y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2> $onComplete;

    public MovementCallback(z8.t_2 startTime, RecognitionController controller, y8.l_2<? super Integer, m8.k_2> onStep, y8.a_2<m8.k_2> onStart, y8.a_2<m8.k_2> onDone, y8.a_2<m8.k_2> onCancel, y8.l_2<? super Movement, m8.k_2> onMove, y8.p_2<? super List<? extends AnalysisMove>, ? super Long, m8.k_2> onComplete, StringBuilder output, Bitmap boardImage) {
        super(2);
        this.$startTime = startTime;
        this.controller = controller;
        this.$onStep = (y8.l_2<Integer, m8.k_2>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (y8.l_2<Movement, m8.k_2>) onMove;
        this.$onComplete = (y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2>) (y8.p_2) onComplete;
    }

    @Override
    public final Object j(Object movement, Object log) {
        Movement movement_ = (Movement) movement;
        z8.j_2.f(movement_, "movement");
        z8.j_2.f((String) log, "log");
        // Progress is reset and onStart fires even when the controller has stopped, so listeners
        // always see a new step begin.
        this.$onStep.invoke(0);
        this.$onStart.invoke();
        // The start mark is shared with HeatMapCallback, so the analysis time counts from here,
        // not from recognition.
        $startTime.a = System.currentTimeMillis();
        if (controller.running) {
            RecognitionController ctrl = controller;
            ctrl.overlay.applyMovement(movement_, ctrl.level, $onDone, $onCancel, new UnitFunction(0), new HeatMapCallback(ctrl, $startTime, $onComplete));
            // onMove fires only after the overlay has the movement applied.
            onMove.invoke(movement_);
            controller.getClass();
        }
        return m8.k_2.a;
    }
}
