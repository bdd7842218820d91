package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.AhQRecorder;
import app.recorder.AutoSaveCoroutineKt;
import app.recorder.Movement;


import app.util.AppUtils;

/**
 * Handles an engine movement in AI play: UI update, SGF upload, then an auto-save coroutine.
 */
public final class AiMoveCallback extends Lambda implements Function1 {
    public final PlayWithAIActivity activity;

    public AiMoveCallback(PlayWithAIActivity playWithAIActivity) {
        super(1);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Movement movement = (Movement) obj;
        Intrinsics.checkNotNullParameter(movement, "movement");
        PlayWithAIActivity playWithAIActivity = this.activity;
        // Posted to the UI thread, so ordering against the upload is not guaranteed from a
        // background thread.
        playWithAIActivity.runOnUiThread(() -> { if (movement.type == 1 || movement.isFirstPlay) { playWithAIActivity.getEngine().toggleAnalyse(true); } playWithAIActivity.getBoardPanel().updateWinningRateChart(playWithAIActivity.getEngine().getRecord(), playWithAIActivity.getEngine().engineState.recordingState.gameController.currentNode); });
        playWithAIActivity.getEngine().uploadSgf();
        AhQRecorder engine = playWithAIActivity.getEngine();
        // getClass() throws on a null engine before the coroutine is built.
        engine.getClass();
        // A new auto-save coroutine is launched for every movement.
        AppUtils.launchCoroutine(playWithAIActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> AutoSaveCoroutineKt.autoSave(engine, continuation));
        return Unit.INSTANCE;
    }
}
