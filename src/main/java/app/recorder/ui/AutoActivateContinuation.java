/*
 * Holds the suspended state of the coroutine autoActivate: the activation key, the last result and
 * the resume label. When resumed, invokeSuspend hands control back to ActivationApiKt.autoActivate
 * with this object, so the call continues from the stored label.
 */
package app.recorder.ui;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "autoActivate")
public final class AutoActivateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String activationKey;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resume of this continuation, which
        // autoActivate checks before it clears the bit and reads the stored step.
        this.label |= Integer.MIN_VALUE;
        return ActivationApiKt.autoActivate(null, null, this);
    }

    // Not meant to be called; always throws.
    public AutoActivateContinuation() {
        super(null);
        throw null;
    }

    public AutoActivateContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
