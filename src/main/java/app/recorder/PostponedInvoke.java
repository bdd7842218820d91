package app.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Cancels any pending postRunnable and posts it again 1 ms later, only while state.active, so
 * repeated calls leave at most one pending run.
 */
public final class PostponedInvoke extends Lambda implements Function0 {
    public final Connector owner;

    public PostponedInvoke(Connector connector) {
        this.owner = connector;
        super(0);
    }

    @Override
    public final Object invoke() {
        Connector connector;
        connector = this.owner;
        connector.handler.removeCallbacks(connector.postRunnable);
        if (connector.state.active) {
            connector.handler.postDelayed(connector.postRunnable, 1L);
        }
        return Unit.INSTANCE;
    }
}
