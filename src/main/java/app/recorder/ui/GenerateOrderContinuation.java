/*
 * Continuation object that keeps the suspended state of the order function in ActivationApiKt,
 * namely its label, the trade number and the last result.
 */
package app.recorder.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * 生成订单的协程继续体
 */
@DebugMetadata(c = "cn.garlavik.aq.go.recorder.ApiKt", f = "Api.kt", l = 1185, m = "generateOrder")
public final class GenerateOrderContinuation extends ContinuationImpl {
    public int label;
    public String tradeNo;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that tells the
        // function this object is being resumed, so it reuses this object and its saved tradeNo.
        this.label |= Integer.MIN_VALUE;
        // Re-entry point: the order function continues with the result stored above.
        return ActivationApiKt.createWechatPayOrder(null, 0, this);
    }

    public GenerateOrderContinuation(Continuation continuation) {
        super(continuation);
    }

}
