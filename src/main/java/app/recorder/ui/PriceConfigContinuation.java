/*
 * Keeps the suspended state of ActivationApiKt.getPriceConfigs between resumptions: the saved
 * name, the last result passed in, and the state label.
 */
package app.recorder.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "getPriceConfig")
public final class PriceConfigContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public int label;
    public PriceConfigContinuation() {
        super(null);
        throw null;
    }
    public PriceConfigContinuation(Continuation continuation) {
        super(continuation);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that marks this
        // call as a resumption of the same continuation rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return ActivationApiKt.getPriceConfigs(this);
    }
}
