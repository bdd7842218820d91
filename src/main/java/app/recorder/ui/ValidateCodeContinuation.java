/*
 * Holds the saved state for the suspending validateCode call: the code, the value it was resumed
 * with, and a label.
 */
package app.recorder.ui;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "validateCode")
public final class ValidateCodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String code;
    public Object result;
    public int label;

    // Not meant to be called; it always throws.
    public ValidateCodeContinuation() {
        super(null);
        throw null;
    }

    public ValidateCodeContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On resume, the sign bit of label is set and validateCode is called again with this
        // continuation and a null code.
        this.label |= Integer.MIN_VALUE;
        return ActivationApiKt.validateCode((String) null, this);
    }
}
