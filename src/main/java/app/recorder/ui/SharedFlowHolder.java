/*
 * Holds one process-wide integer state flow, starting at 0, that collectors share.
 */
package app.recorder.ui;

public final class SharedFlowHolder {
    public static final kotlinx.coroutines.flow.MutableStateFlow<Integer> counter = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0);
}
