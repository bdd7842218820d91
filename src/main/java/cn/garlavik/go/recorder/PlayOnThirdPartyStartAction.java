/*
 * Posts one block to the UI thread. It makes the scene controller's board toggle button and info
 * bar visible, shows the board, and refreshes the turn text, in that order. The invoking thread
 * only schedules the block.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlayOnThirdPartyStartAction extends Lambda implements Function0 {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyStartAction(PlayOnThirdPartyActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.runOnUiThread(() -> { app.ui.BoardStatusController scene = this.activity.getSceneController(); scene.toggleBoardButton.setVisibility(android.view.View.VISIBLE); scene.infoBar.setVisibility(android.view.View.VISIBLE); scene.showBoard(); scene.updateTurnText(); });
        return Unit.INSTANCE;
    }
}
