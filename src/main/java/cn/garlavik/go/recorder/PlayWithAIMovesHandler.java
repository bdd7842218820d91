/*
 * Receives analysis moves and a long value named freeSpace from a two-argument callback. On the UI
 * thread it gives both to the board panel's analysis update, then redraws the winning-rate chart
 * from the engine's record and the game controller's current node.
 */
package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class PlayWithAIMovesHandler extends Lambda implements Function2 {
    public final PlayWithAIActivity activity;

    public PlayWithAIMovesHandler(PlayWithAIActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List moves = (List) obj;
        // Both arguments are captured before the post, so the UI block sees this call's values.
        // The current node, by contrast, is read only when the block runs.
        long freeSpace = ((Number) obj2).longValue();
        Intrinsics.checkNotNullParameter(moves, "moves");
        PlayWithAIActivity playWithAIActivity = this.activity;
        playWithAIActivity.runOnUiThread(() -> { playWithAIActivity.getBoardPanel().onAnalysisUpdate(freeSpace, moves); playWithAIActivity.getBoardPanel().updateWinningRateChart(playWithAIActivity.getEngine().getRecord(), playWithAIActivity.getEngine().engineState.recordingState.gameController.currentNode); });
        return Unit.INSTANCE;
    }
}
