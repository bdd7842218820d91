package app.analysis;

/**
 * Told of an analysis as it runs. onUpdated comes from the engine's reader with analysis.queue
 * refilled; the others come from the AnalysisThread.
 */
public interface AnalysisStateListener {
    void onAnalysisStarted();

    void onAnalysisStopped();

    /** The engine is up and has nothing to analyse yet. */
    void onIdle();

    void onUpdated();

    /** The candidates were dropped (analysis stopped). */
    void onCleared();
}
