/*
 * Continuation state for the suspending PicodetPool.preload call. It holds the pool, a start time,
 * the state label and the last result, so that preload can resume where it suspended.
 */
package app.recorder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.core.PicodetPool", f = "PicodetPool.kt", l = 272, m = "preload")
public final class PreloadContinuation extends ContinuationImpl {
    public PicodetPool pool;
    public final PicodetPool owner;
    public long startTime;
    public int label;
    public Object result;

    public PreloadContinuation(PicodetPool owner, Continuation<? super PreloadContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resume, so preload can reuse this object instead of making
        // a new continuation; preload is called again with null as its first argument.
        label |= 0x80000000;
        return owner.preload(null, this);
    }
}
