/*
 * Flow collector run for each emitted progress value. It reads the current state and progress
 * straight from PicodetPool rather than using the emitted float. While the state is 1, it shows a
 * progress dialog that cannot be cancelled, with the progress as a percentage in its message. In
 * any other state it does nothing, so closing the dialog is left to other code.
 */
package app.recorder.ui;

import android.app.Dialog;

import app.codec.CodecUtil;
import app.recorder.PicodetPool;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * 模型下载进度收集器
 */
@DebugMetadata(c = "cn.garlavik.aq.go.recorder.MainActivity$initView$9", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadProgressCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public DownloadProgressCollector(MainActivity activity, Continuation<? super DownloadProgressCollector> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        // create keeps only the activity, so the shown percentage comes from the pool's progress
        // flow, not from this argument.
        float f = ((Number) arg1).floatValue();
        return ((DownloadProgressCollector) (Object) create(f, (Continuation<?>) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation<Unit> create(Object arg1, Continuation<?> arg2) {
        // Each run gets a fresh collector bound to the same activity.
        return (Continuation<Unit>) (Continuation) new DownloadProgressCollector((MainActivity) activity, (Continuation<? super DownloadProgressCollector>) arg2);
    }

    @Override
    public Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        if (((Number) PicodetPool.INSTANCE.getStateFlow().getValue()).intValue() == 1) {
            // Progress 0.4567 becomes 45.67 before CodecUtil.format with 2 produces the text for
            // the message's format argument.
            Object[] objArr = {CodecUtil.format(2, ((Number) PicodetPool.INSTANCE.getProgressFlow().getValue()).floatValue() * 100)};
            MainActivity activity = this.activity;
            Dialog dialog = activity.showProgressDialog(activity.getString(R.string.model_downloading_percent, objArr), false);
            // Neither back nor an outside touch can close it while the state is 1.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return Unit.INSTANCE;
    }
}
