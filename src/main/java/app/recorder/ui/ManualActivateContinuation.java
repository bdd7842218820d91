/*
 * Holds the state of a suspended manualActivate call: the resume value, the label and an
 * activation code field. On resume it sets the sign bit of label and calls
 * ActivationApiKt.manualActivate again with null arguments and itself as the continuation, so the
 * state is read from this object.
 */
package app.recorder.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "manualActivate")
public final class ManualActivateContinuation extends ContinuationImpl {
    public String activationCode;
    public Object result;
    public int label;

    public ManualActivateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object manualActivate;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        manualActivate = ActivationApiKt.manualActivate(null, null, this);
        return manualActivate;
    }
}
