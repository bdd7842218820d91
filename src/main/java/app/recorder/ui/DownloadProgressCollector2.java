package app.recorder.ui;

import android.app.Dialog;

import app.format.CodecUtil;
import app.ui.SoManager;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

@r8.e_2(c = "cn.garlavik.aq.go.recorder.MainActivity$initView$11", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class DownloadProgressCollector2 extends r8.g_2 implements y8.p_2 {
    public final MainActivity activity;

    public DownloadProgressCollector2(MainActivity mainActivity, p8.d_2<? super DownloadProgressCollector2> continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object j(Object progress, Object continuation) {
        float floatValue = ((Number) progress).floatValue();
        p8.d_2 completion = (p8.d_2) continuation;
        return ((DownloadProgressCollector2) (Object) o(floatValue, completion)).q(m8.k_2.a);
    }

    @Override
    public final p8.d_2<m8.k_2> o(Object obj, p8.d_2<?> continuation) {
        return (p8.d_2<m8.k_2>) (p8.d_2) new DownloadProgressCollector2(this.activity, (p8.d_2) continuation);
    }

    @Override
    public final Object q(Object obj) {
        q8.a_2 suspended = q8.a_2.COROUTINE_SUSPENDED;
        m8.f_2.b(obj);
        SoManager.instance.getClass();
        if (((Number) SoManager.preloadState.d()).intValue() == 1) {
            Object[] objArr = {CodecUtil.format(2, ((Number) SoManager.preloadProgress.d()).floatValue() * 100)};
            MainActivity activity = this.activity;
            String text = activity.getString(R.string.so_downloading_percent, objArr);
            int initMarker = Context2.initMarker;
            Dialog showProgressDialog = activity.showProgressDialog(text, false);
            showProgressDialog.setCancelable(false);
            showProgressDialog.setCanceledOnTouchOutside(false);
        }
        return m8.k_2.a;
    }
}
