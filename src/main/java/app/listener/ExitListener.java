package app.listener;

import android.util.Log;

import app.recorder.ui.BaseActivity;
import cn.garlavik.lib.go.engine.IEngineConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Told when a running engine goes away (its process ends or its remote session closes). It hands
 * the activity's onSuspend callback to the UI thread.
 */
public final class ExitListener {
    public final BaseActivity activity;
    public final IEngineConfig config;
    public final Function0<Unit> onSuspend;

    public ExitListener(BaseActivity activity, IEngineConfig config, Function0<Unit> onSuspend) {
        this.activity = activity;
        this.config = config;
        this.onSuspend = onSuspend;
    }

    public void onExit(int exitCode) {
        Log.w("GtpProgram", "Engine exit " + exitCode + ": " + config);
        activity.runOnUiThread(onSuspend::invoke);
    }
}
