package app.recorder;

import m8.Unit;
import y8.Function0;
import z8.Lambda;

public final class PollFastAction extends Lambda implements Function0 {
    public final AhQRecorder owner;

    public PollFastAction(AhQRecorder recorder) {
        super(0);
        this.owner = recorder;
    }

    @Override
    public final Object invoke() {
        AhQRecorder recorder = this.owner;
        // Removing the pending tick first leaves at most one queued. When the engine is not
        // running, ticking stays stopped.
        recorder.handler.removeCallbacks(recorder.tickRunnable);
        if (recorder.engineState.running) {
            // Fast poll: the next tick is posted with a 1 ms delay.
            recorder.handler.postDelayed(recorder.tickRunnable, 1L);
        }
        return Unit.INSTANCE;
    }
}
