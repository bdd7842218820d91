/*
 * Runnable that carries an activity, an integer value and a mode, and pushes the value into one of
 * two game screens when run. The activity must be the type its mode expects, or the cast in run
 * throws ClassCastException.
 */
package app.recorder.ui;

import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.PlayOnThirdPartyActivity;
import cn.garlavik.go.recorder.PlayWithAIActivity;

public final class DelayedActivityAction implements Runnable {

    /**
     * Modes 0 and 1 both target a PlayOnThirdPartyActivity's scene controller, and any other value
     * targets a PlayWithAIActivity.
     */
    public final int mode;
    public final BaseActivity activity;
    public final int value;

    public DelayedActivityAction(BaseActivity activity, int value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int value = this.value;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0: {
                PlayOnThirdPartyActivity thirdPartyActivity = (PlayOnThirdPartyActivity) activity;
                thirdPartyActivity.getSceneController().setState(value);
                return;
            }
            case 1: {
                PlayOnThirdPartyActivity thirdPartyActivity = (PlayOnThirdPartyActivity) activity;
                thirdPartyActivity.getSceneController().setState(value);
                return;
            }
            default: {
                // The mask state goes to the board panel first and then to the game, so both get
                // the same value.
                PlayWithAIActivity aiActivity = (PlayWithAIActivity) activity;
                aiActivity.getBoardPanel().setMaskState(value);
                aiActivity.getGame().updateMaskState(value);
                return;
            }
        }
    }
}
