/*
 * Runnable with two board-panel updates chosen by kind. Kind 0 redraws the win-rate chart from the
 * engine's record at the current node, and any other value hides the panel's analysis group.
 */
package app.recorder.ui;

import cn.garlavik.go.recorder.RecordOnlyActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 更新棋盘面板的任务
 */
public final class RecordOnlyTask implements Runnable {
    public final int kind;
    public final RecordOnlyActivity activity;

    public RecordOnlyTask(RecordOnlyActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecordOnlyActivity activity = this.activity;
        // Both branches throw before touching the panel if the activity is null.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getBoardPanel().updateWinningRateChart(activity.getEngine().getRecord(), activity.getEngine().engineState.recordingState.gameController.currentNode);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getBoardPanel().setAnalyseGroupVisible(false);
                break;
        }
    }
}
