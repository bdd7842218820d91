package cn.garlavik.go.recorder;

import app.storage.AppStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the stored heat-map visibility to the engine when invoked.
 */
public final class AiStartAction extends Lambda implements Function0 {
    public final PlayWithAIActivity activity;

    public AiStartAction(PlayWithAIActivity playWithAIActivity) {
        super(0);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The preference is read at call time, so later changes are picked up on the next call.
        this.activity.getEngine().setHeatMapVisible(AppStorage.isHeatMapVisible());
        return Unit.INSTANCE;
    }
}
