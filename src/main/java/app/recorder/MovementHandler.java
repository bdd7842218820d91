package app.recorder;

import android.graphics.Bitmap;

import app.analysis.AnalysisMove;
import app.core.ServiceHolder;
import app.util.AppUtils;

import java.util.List;

/**
 * Recorder counterpart of MovementCallback. It applies the movement to the recording state and,
 * when saving is enabled, queues a RecordSaveTask with the shared output buffer and board image.
 */
public final class MovementHandler extends z8.k_2 implements y8.p_2 {
    public final z8.t_2 $startTime;
    public final RecorderCore recorder;
    public final y8.l_2<Integer, m8.k_2> $onStep;
    public final y8.a_2<m8.k_2> $onStart;
    public final y8.a_2<m8.k_2> $onDone;
    public final y8.a_2<m8.k_2> $onCancel;
    public final y8.l_2<Movement, m8.k_2> onMove;
    public final y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2> $onComplete;
    public final StringBuilder $output;
    public final Bitmap $boardImage;

    public MovementHandler(z8.t_2 startTime, RecorderCore recorder, y8.l_2<? super Integer, m8.k_2> onStep, y8.a_2<m8.k_2> onStart, y8.a_2<m8.k_2> onDone, y8.a_2<m8.k_2> onCancel, y8.l_2<? super Movement, m8.k_2> onMove, y8.p_2<? super List<? extends AnalysisMove>, ? super Long, m8.k_2> onComplete, final StringBuilder $output, final Bitmap $boardImage) {
        super(2);
        this.$startTime = startTime;
        this.recorder = recorder;
        this.$onStep = (y8.l_2<Integer, m8.k_2>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (y8.l_2<Movement, m8.k_2>) onMove;
        this.$onComplete = (y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2>) (y8.p_2) onComplete;
        this.$output = $output;
        this.$boardImage = $boardImage;
    }

    @Override
    public final Object j(Object movement, Object log) {
        Movement movement_ = (Movement) movement;
        String log_ = (String) log;
        z8.j_2.f(movement_, "movement");
        z8.j_2.f(log_, "log");
        $onStep.invoke(0);
        $onStart.invoke();
        // Reset before applyMovement, so HeatMapTimer measures from this point.
        $startTime.a = System.currentTimeMillis();
        if (recorder.active) {
            RecorderCore recorder = this.recorder;
            // moveIndex is read here at call time. RecordSaveTask reads it again later when it
            // describes the movement.
            recorder.recordingState.applyMovement(movement_, recorder.moveIndex, $onDone, $onCancel, new IndexedUnitFunction(0), new HeatMapTimer(this.recorder, $startTime, $onComplete));
            onMove.invoke(movement_);
            // The log string becomes the save task's summary. While the recorder is inactive,
            // nothing is applied and nothing is saved.
            if (this.recorder.saveEnabled) {
                AppUtils.launchCoroutine((kotlinx.coroutines.x_2) ServiceHolder.lazyInstance.getValue(), kotlinx.coroutines.j0_2.b,
                        new RecordSaveTask($output, this.recorder, log_, movement_, $boardImage, null), 2);
            }
        }
        return m8.k_2.a;
    }
}
