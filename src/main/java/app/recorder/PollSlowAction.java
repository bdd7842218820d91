/*
 * Cancels every pending post of the owner's tickRunnable on its handler, then posts it again with
 * a 1000 ms delay only if engineState.recording is still true.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PollSlowAction extends Lambda implements Function0 {
    public final AhQRecorder owner;

    public PollSlowAction(AhQRecorder recorder) {
        super(0);
        this.owner = recorder;
    }

    @Override
    public final Object invoke() {
        AhQRecorder recorder = this.owner;
        recorder.handler.removeCallbacks(recorder.tickRunnable);
        if (recorder.engineState.recording) {
            recorder.handler.postDelayed(recorder.tickRunnable, 1000L);
        }
        return Unit.INSTANCE;
    }
}
