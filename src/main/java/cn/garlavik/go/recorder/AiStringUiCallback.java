package cn.garlavik.go.recorder;

import app.core.MainThreadPoster;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Posts a non-null string from the engine to the UI thread.
 */
public final class AiStringUiCallback extends Lambda implements Function1 {
    public final PlayWithAIActivity activity;

    public AiStringUiCallback(PlayWithAIActivity playWithAIActivity) {
        super(1);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String it = (String) obj;
        // A null string throws here and nothing is posted.
        Intrinsics.checkNotNullParameter(it, "it");
        PlayWithAIActivity playWithAIActivity = this.activity;
        MainThreadPoster.post(playWithAIActivity, it);
        return Unit.INSTANCE;
    }
}
