package app.recorder;

import kotlin.jvm.internal.Ref;

/**
 * The Connector's poll, run on its handler thread: while recognition runs, one screen frame is
 * captured (handed to onProvideStart) and goes through recognition; the next poll follows after
 * the slow (PollSlowTask) or the fast (PostponedInvoke) delay.
 */
public final class CapturePoll implements Runnable {
    public final Connector owner;

    public CapturePoll(Connector connector) {
        this.owner = connector;
    }

    @Override
    public final void run() {
        Connector connector = this.owner;
        // The capture time counts from here.
        Ref.LongRef timer = new Ref.LongRef();
        timer.element = System.currentTimeMillis();
        connector.onProvideStart.invoke(new ScreenCaptureAction(connector.activity, connector.state, new PollSlowTask(connector),
                connector.onAnalyseStart, connector.onAnalyseStop, new PostponedInvoke(connector), connector.onResume,
                connector.onProvideEnd, connector.onStateUpdate, connector.onStoneRecognize, connector.onCountUpdate,
                connector.onHeatMapUpdate, timer));
    }
}
