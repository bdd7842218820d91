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
        this.activity.runOnUiThread(new androidx.activity.b_2(18, this.activity));
        return Unit.INSTANCE;
    }
}
