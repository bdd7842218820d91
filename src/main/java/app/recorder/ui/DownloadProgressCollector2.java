/*
 * Runs as a coroutine step for MainActivity: when SoManager's preload state reads 1, it shows a
 * progress dialog with the current preload percentage. invoke makes a fresh instance through
 * create for each emitted value and runs its body at once. The body never suspends, so each call
 * completes and returns Unit.
 */
package app.recorder.ui;

import android.app.Dialog;

import app.codec.CodecUtil;
import app.ui.SoManager;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.MainActivity$initView$11", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadProgressCollector2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public DownloadProgressCollector2(MainActivity mainActivity, Continuation<? super DownloadProgressCollector2> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object progress, Object continuation) {
        float floatValue = ((Number) progress).floatValue();
        Continuation completion = (Continuation) continuation;
        // The emitted progress goes to create, which keeps only the activity; the dialog's
        // percentage therefore comes from SoManager's preloadProgress, not from this value.
        return ((DownloadProgressCollector2) (Object) create(floatValue, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DownloadProgressCollector2(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any UI work.
        ResultKt.throwOnFailure(obj);
        SoManager.INSTANCE.getClass();
        if (((Number) SoManager.INSTANCE.getPreloadState().getValue()).intValue() == 1) {
            // The progress is scaled by 100 before CodecUtil.format, so 0.425 becomes 42.5.
            Object[] objArr = {CodecUtil.format(2, ((Number) SoManager.INSTANCE.getPreloadProgress().getValue()).floatValue() * 100)};
            MainActivity activity = this.activity;
            String text = activity.getString(R.string.so_downloading_percent, objArr);
            Dialog showProgressDialog = activity.showProgressDialog(text, false);
            // With both flags set, neither a back press nor an outside tap dismisses the dialog.
            // Any other preload state shows nothing and leaves an open dialog as it is.
            showProgressDialog.setCancelable(false);
            showProgressDialog.setCanceledOnTouchOutside(false);
        }
        return Unit.INSTANCE;
    }
}
