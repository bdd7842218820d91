package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.DelayedActivityAction;

/**
 * Forwards an integer to a delayed action on the UI thread of the AI activity.
 */
public final class AiIntCallback extends Lambda implements Function1 {
    public final PlayWithAIActivity activity;

    public AiIntCallback(PlayWithAIActivity playWithAIActivity) {
        super(1);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any boxed Number is accepted. Fractions are truncated by intValue().
        int intValue = ((Number) obj).intValue();
        PlayWithAIActivity playWithAIActivity = this.activity;
        playWithAIActivity.runOnUiThread(new DelayedActivityAction(playWithAIActivity, intValue, 2));
        return Unit.INSTANCE;
    }
}
