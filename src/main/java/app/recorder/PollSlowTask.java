package app.recorder;

import m8.Unit;
import y8.Function0;
import z8.Lambda;

public final class PollSlowTask extends Lambda implements Function0 {
    public final Connector owner;

    public PollSlowTask(Connector engine) {
        super(0);
        this.owner = engine;
    }

    @Override
    public final Object invoke() {
        Connector engine = this.owner;
        // Removing the pending poll first leaves at most one queued. When the engine is not
        // running, polling stays stopped.
        engine.handler.removeCallbacks(engine.pollRunnable);
        if (engine.state.running) {
            // Slow poll: the next run fires after 1000 ms.
            engine.handler.postDelayed(engine.pollRunnable, 1000L);
        }
        return Unit.INSTANCE;
    }
}
