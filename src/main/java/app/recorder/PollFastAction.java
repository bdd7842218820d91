/*
 * Reschedules the owner's tickRunnable on its handler: pending posts are removed first so repeated
 * calls don't pile up, and a new post after 1 ms is made only while engineState.recording is true.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PollFastAction extends Lambda implements Function0 {
    public final AhQRecorder owner;

    public PollFastAction(AhQRecorder recorder) {
        super(0);
        this.owner = recorder;
    }

    @Override
    public final Object invoke() {
        AhQRecorder recorder = this.owner;
        recorder.handler.removeCallbacks(recorder.tickRunnable);
        if (recorder.engineState.recording) {
            recorder.handler.postDelayed(recorder.tickRunnable, 1L);
        }
        return Unit.INSTANCE;
    }
}
