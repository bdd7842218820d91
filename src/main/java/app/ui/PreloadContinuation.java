/*
 * Keeps the suspended state of SoManager.preload so that the call can be resumed where it stopped.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.manager.SoManager", f = "SoManager.kt", l = 108, m = "preload")
public final class PreloadContinuation extends ContinuationImpl {
    public SoManager soManager;
    public long startTime;
    public Object result;
    public int label;
    public final SoManager owner;

    public PreloadContinuation(SoManager soManager, Continuation<? super PreloadContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = soManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so preload reuses this continuation
        // instead of wrapping a new one, as Kotlin suspend functions do.
        this.label |= Integer.MIN_VALUE;
        return owner.preload(null, this);
    }
}
