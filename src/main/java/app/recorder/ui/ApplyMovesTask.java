/*
 * Runnable that pushes a batch of analysed moves, with their timestamp, into the record-only
 * activity's board panel. It then redraws the win-rate chart from the engine's record at the game
 * controller's current node.
 */
package app.recorder.ui;

import cn.garlavik.go.recorder.RecordOnlyActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 将着手应用到棋盘面板的任务
 */
public final class ApplyMovesTask implements Runnable {
    public final RecordOnlyActivity activity;
    public final List moves;
    public final long timestamp;

    public ApplyMovesTask(RecordOnlyActivity activity, List moves, long timestamp) {
        this.activity = activity;
        this.moves = moves;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        RecordOnlyActivity activity = this.activity;
        // Both null checks throw before any panel call if a captured field is null.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List moves = this.moves;
        Intrinsics.checkNotNullParameter(moves, "$moves");
        activity.getBoardPanel().onAnalysisUpdate(timestamp, moves);
        activity.getBoardPanel().updateWinningRateChart(activity.getEngine().getRecord(), activity.getEngine().engineState.recordingState.gameController.currentNode);
    }
}
