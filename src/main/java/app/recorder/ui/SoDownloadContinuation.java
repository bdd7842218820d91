/*
 * Turns a native-library download state into UI changes on MainActivity. invoke takes the state
 * number, create copies it into label, and invokeSuspend runs at once and never suspends. State 1
 * shows a progress dialog that cannot be cancelled. State 3 dismisses it. State 4 posts a failure
 * message and then dismisses it. Other values change nothing.
 */
package app.recorder.ui;

import android.app.Dialog;

import app.core.MainThreadPoster;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "cn.garlavik.aq.go.recorder.MainActivity$initView$10", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class SoDownloadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public int label;

    public SoDownloadContinuation(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        // Each call builds a fresh instance, so states that arrive close together do not share
        // label.
        SoDownloadContinuation soDownloadContinuation = (SoDownloadContinuation) create(Integer.valueOf(intValue), continuation);
        Unit unit = Unit.INSTANCE;
        soDownloadContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SoDownloadContinuation soDownloadContinuation = new SoDownloadContinuation(this.activity, continuation);
        // label holds the incoming download state, not a resume point; invokeSuspend branches on
        // it directly.
        soDownloadContinuation.label = ((Number) obj).intValue();
        return soDownloadContinuation;
    }

    // 1: downloading, 3: finished, 4: failed
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here before any UI is touched.
        ResultKt.throwOnFailure(obj);
        int state = this.label;
        MainActivity mainActivity = this.activity;
        // Any state not tested here, such as 2, leaves the dialog as it is.
        if (state != 1) {
            if (state != 3) {
                if (state == 4) {
                    MainThreadPoster.post(mainActivity, R.string.so_download_fail);
                    mainActivity.dismissProgressDialog();
                }
            } else {
                mainActivity.dismissProgressDialog();
            }
        } else {
            String string = mainActivity.getString(R.string.so_downloading);
            Dialog loadingDialog = mainActivity.showProgressDialog(string, false);
            // Neither the back key nor a touch outside can close the dialog; only state 3 or 4
            // removes it.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return Unit.INSTANCE;
    }
}
