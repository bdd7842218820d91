package app.analysis;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What an engine's analysis holds, shared by the engine client (which fills it from the engine's
 * output) and the AnalysisThread (which starts and stops it). state is 1 while analysing.
 */
public final class AnalysisState {
    public volatile int state;
    /** The candidate moves of the last analysis output, best first. */
    public final List<AnalysisMove> queue = new CopyOnWriteArrayList<>();
    /** The colour the analysis is for: 1 black, -1 white. */
    public volatile byte color;
    /** The last analysis line read. */
    public volatile String name;
    public final List<AnalysisStateListener> listeners = new CopyOnWriteArrayList<>();
}
