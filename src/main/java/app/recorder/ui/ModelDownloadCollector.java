/*
 * Flow collector for the model download state that builds a fresh instance per emitted int, holds
 * the value in label and reacts once. State 1 shows a downloading dialog that cannot be cancelled,
 * and 3 closes the progress dialog. State 4 posts a failure message and then closes it. Any other
 * value, for example 0 or 2, changes nothing.
 */
package app.recorder.ui;

import android.app.Dialog;

import app.core.MainThreadPoster;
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
 * 模型下载状态收集器
 */
@DebugMetadata(c = "cn.garlavik.aq.go.recorder.MainActivity$initView$8", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ModelDownloadCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    // Holds the emitted state for this run; create sets it before invokeSuspend reads it.
    public int label;

    public ModelDownloadCollector(MainActivity activity, Continuation<? super ModelDownloadCollector> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        int i = ((Number) arg1).intValue();
        return ((ModelDownloadCollector) (Object) create(i, (Continuation<?>) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation<Unit> create(Object arg1, Continuation<?> arg2) {
        ModelDownloadCollector collector = new ModelDownloadCollector(activity, (Continuation<? super ModelDownloadCollector>) arg2);
        collector.label = ((Number) arg1).intValue();
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        switch (label) {
            case 1:
                Dialog dialog = activity.showProgressDialog(activity.getString(R.string.model_downloading), false);
                // Back and outside touches cannot close it; only a later 3 or 4 dismisses it here.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case 3:
                activity.dismissProgressDialog();
                break;
            case 4:
                // The failure message is posted through MainThreadPoster before the dialog is
                // dismissed.
                MainThreadPoster.post(activity, R.string.model_download_fail);
                activity.dismissProgressDialog();
                break;
        }
        return Unit.INSTANCE;
    }
}
