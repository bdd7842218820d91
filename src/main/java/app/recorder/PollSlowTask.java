/*
 * Removes the Connector's pending runnable from its handler so posts never stack, and posts it
 * again one second later only while the Connector's state.running is true.
 */
package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PollSlowTask extends Lambda implements Function0 {
    public final Connector owner;

    public PollSlowTask(Connector engine) {
        super(0);
        this.owner = engine;
    }

    @Override
    public final Object invoke() {
        Connector engine = this.owner;
        engine.handler.removeCallbacks(engine.runnable);
        if (engine.state.running) {
            engine.handler.postDelayed(engine.runnable, 1000L);
        }
        return Unit.INSTANCE;
    }
}
