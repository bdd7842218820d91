/*
 * Handles confirm-dialog clicks for three actions, selected by mode. Mode 0 logs out with a cdkey,
 * mode 1 applies an engine config, and mode 2 deletes an SGF file. target is the activity or
 * fragment that owns the work and payload its argument. Logout and deletion run as coroutines and
 * only on the positive button; the config is applied whichever button was pressed.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import app.core.PreferenceUtil;
import app.ui.AuthHelper;
import app.ui.LogoutTask;
import app.util.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.lib.go.engine.IEngineConfig;

import java.io.File;
import java.io.Serializable;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Serializable payload;

    /**
     * payload is cast to Serializable here, so it must be null or Serializable (a String or File
     * in the shown uses), or construction throws ClassCastException.
     */
    public ConfirmDialogListener(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = (Serializable) payload;
    }

    public ConfirmDialogListener(MainActivity mainActivity, IEngineConfig engineConfig) {
        this.mode = 1;
        this.payload = engineConfig;
        this.target = mainActivity;
    }

    // mode 0 logs out, mode 1 applies an engine config, any other mode deletes an SGF file
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Serializable payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                String cdkey = (String) payload;
                // -1 is the positive button; any other choice leaves the user logged in.
                if (which == -1) {
                    AuthHelper authHelper = activity.authHelper;
                    authHelper.getClass();
                    LogoutTask logoutTask = new LogoutTask(cdkey, authHelper);
                    // The logout task runs in a coroutine scoped to the helper's activity rather
                    // than on the click thread.
                    AppUtils.launchCoroutine(authHelper.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> logoutTask.run(continuation));
                    return;
                }
                return;
            case 1:
                IEngineConfig engineConfig = (IEngineConfig) payload;
                MainActivity configActivity = (MainActivity) target;
                // The remote-preload prompt flag is cleared before the config is applied, so the
                // prompt is not shown again.
                PreferenceUtil.putBoolean("KEY_PRELOAD_REMOTE_PROMPT", false);
                EngineConfigSetup.applyEngineConfig(configActivity, engineConfig);
                return;
            default:
                SgfListFragment sgfListFragment = (SgfListFragment) target;
                File file = (File) payload;
                int fragmentMode = SgfListFragment.defaultMode;
                if (which == -1) {
                    // Deletion is scoped to the fragment, so it is tied to the list that shows the
                    // file.
                    AppUtils.launchCoroutine(sgfListFragment, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new SgfDeleteTask(sgfListFragment, file).run(continuation));
                    return;
                }
                return;
        }
    }
}
