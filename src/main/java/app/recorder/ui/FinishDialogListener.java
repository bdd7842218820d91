/*
 * Handles dialog clicks for MainActivity in one of two ways. Mode 0 closes the activity, but only
 * on the positive button. Any other mode builds a fresh KataGo config and applies it through
 * EngineConfigSetup on any button.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import app.ui.KataGoConfigUtil;
import cn.garlavik.go.recorder.MainActivity;

public final class FinishDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public FinishDialogListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    // mode 0 finishes the activity on confirm, any other mode applies the KataGo config
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                if (which == -1) {
                    mainActivity.finish();
                    return;
                }
                return;
            default:
                // A new config is created on each click, not reused between clicks.
                EngineConfigSetup.applyEngineConfig(mainActivity, KataGoConfigUtil.createKataGoConfig());
                return;
        }
    }
}
