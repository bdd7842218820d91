package cn.garlavik.go.recorder;


import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Like AiListCallback without the device and licence check. It posts the list to the UI and
 * uploads.
 */
public final class AiListUiCallback extends Lambda implements Function1 {
    public final PlayWithAIActivity activity;

    public AiListUiCallback(PlayWithAIActivity playWithAIActivity) {
        super(1);
        this.activity = playWithAIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "it");
        PlayWithAIActivity playWithAIActivity = this.activity;
        // Posted, not awaited. The upload can start before the UI task runs.
        playWithAIActivity.runOnUiThread(() -> playWithAIActivity.getGame().updateLocateCorners(list));
        playWithAIActivity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
