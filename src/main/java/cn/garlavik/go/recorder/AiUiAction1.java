package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Posts UI work for the activity and returns without waiting for it to run.
 */
public final class AiUiAction1 extends Lambda implements Function0 {
    public final PlayWithAIActivity activity;

    public AiUiAction1(PlayWithAIActivity playWithAIActivity) {
        super(0);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PlayWithAIActivity playWithAIActivity = this.activity;
        playWithAIActivity.runOnUiThread(() -> { playWithAIActivity.getBoardPanel().setAnalyseGroupVisible(true); playWithAIActivity.getBoardPanel().resumeAnalyse(); });
        return Unit.INSTANCE;
    }
}
