/*
 * Keeps the suspended state of ActivationApiKt.inviteCode between resumptions: the saved code, the
 * last result passed in, and the state label.
 */
package app.recorder.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "inviteCode")
public final class InviteCodeContinuation extends ContinuationImpl {
    public String code;
    public Object result;
    public int label;
    public InviteCodeContinuation() {
        super(null);
        throw null;
    }
    public InviteCodeContinuation(Continuation continuation) {
        super(continuation);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that marks this
        // call as a resumption of the same continuation rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return ActivationApiKt.inviteCode(null, this);
    }
}
