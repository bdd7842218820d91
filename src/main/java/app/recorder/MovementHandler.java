/*
 * Does the same for RecorderCore what MovementCallback does for the recognition controller. It
 * resets the step listener, signals start, restarts the shared timer and, while recording, applies
 * the movement to the recording state and forwards it to onMove. When the recorder is also ready,
 * it launches a RecordSaveTask on the IO dispatcher to write the log files for this movement. The
 * output builder and board image are kept only to hand to that task.
 */
package app.recorder;

import kotlinx.coroutines.Dispatchers;
import android.graphics.Bitmap;

import app.analysis.AnalysisMove;
import app.core.ServiceHolder;
import app.util.AppUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class MovementHandler extends Lambda implements Function2 {
    public final Ref.LongRef $startTime;
    public final RecorderCore recorder;
    public final Function1<Integer, Unit> $onStep;
    public final Function0<Unit> $onStart;
    public final Function0<Unit> $onDone;
    public final Function0<Unit> $onCancel;
    public final Function1<Movement, Unit> onMove;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> $onComplete;
    /**
     * Text builder passed unchanged to RecordSaveTask, which appends the report to it and writes
     * it out.
     */
    public final StringBuilder $output;
    public final Bitmap $boardImage;

    public MovementHandler(Ref.LongRef startTime, RecorderCore recorder, Function1<? super Integer, Unit> onStep, Function0<Unit> onStart, Function0<Unit> onDone, Function0<Unit> onCancel, Function1<? super Movement, Unit> onMove, Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onComplete, final StringBuilder $output, final Bitmap $boardImage) {
        super(2);
        this.$startTime = startTime;
        this.recorder = recorder;
        this.$onStep = (Function1<Integer, Unit>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (Function1<Movement, Unit>) onMove;
        this.$onComplete = (Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) onComplete;
        this.$output = $output;
        this.$boardImage = $boardImage;
    }

    @Override
    public final Object invoke(Object movement, Object log) {
        Movement movement_ = (Movement) movement;
        String log_ = (String) log;
        Intrinsics.checkNotNullParameter(movement_, "movement");
        Intrinsics.checkNotNullParameter(log_, "log");
        $onStep.invoke(0);
        $onStart.invoke();
        $startTime.element = System.currentTimeMillis();
        // Nothing is applied or saved unless the recorder is recording. In that case only the
        // listeners and the timer are affected.
        if (recorder.recording) {
            RecorderCore recorder = this.recorder;
            // HeatMapTimer gets the shared start time and the completion listener, so its timing
            // starts from the reset just above.
            recorder.recordingState.applyMovement(movement_, recorder.level, $onDone, $onCancel, new IndexedUnitFunction(0), new HeatMapTimer(this.recorder, $startTime, $onComplete));
            onMove.invoke(movement_);
            // Saving depends on a second flag. A recorder that is recording but not ready updates
            // state without writing files.
            if (this.recorder.ready) {
                // The save runs in the service's coroutine scope on the IO dispatcher, so file
                // writes happen off the calling thread. The log string becomes the task's summary.
                AppUtils.launchCoroutine((CoroutineScope) ServiceHolder.service.getValue(), Dispatchers.getIO(),
                        new RecordSaveTask($output, this.recorder, log_, movement_, $boardImage, null));
            }
        }
        return Unit.INSTANCE;
    }
}
