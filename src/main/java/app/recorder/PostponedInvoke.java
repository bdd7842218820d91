package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Cancels any pending runnable and posts it again 1 ms later, only while state.running, so
 * repeated calls leave at most one pending run.
 */
public final class PostponedInvoke extends Lambda implements Function0 {
    public final Connector owner;

    public PostponedInvoke(Connector connector) {
        super(0);
        this.owner = connector;
    }

    @Override
    public final Object invoke() {
        Connector connector;
        connector = this.owner;
        connector.handler.removeCallbacks(connector.runnable);
        if (connector.state.running) {
            connector.handler.postDelayed(connector.runnable, 1L);
        }
        return Unit.INSTANCE;
    }
}
