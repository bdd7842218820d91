/*
 * Holds the state of a suspended call to ActivationApiKt.getCodeInfoByUser: the resume value, the
 * label and an id field. On resume it sets the sign bit of label and calls that function again
 * with null arguments and itself, so the state is read from this object.
 */
package app.recorder.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = {1185}, m = "queryCodeById")
public final class QueryCodeByIdContinuation extends ContinuationImpl {
    public String id;
    public Object result;
    public int label;

    public QueryCodeByIdContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object codeInfo;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        codeInfo = ActivationApiKt.getCodeInfoByUser(null, null, this);
        return codeInfo;
    }
}
