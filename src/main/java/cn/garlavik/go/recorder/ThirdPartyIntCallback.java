package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.DelayedActivityAction;

/**
 * Forwards an integer from the engine to a delayed action on the UI thread.
 */
public final class ThirdPartyIntCallback extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public ThirdPartyIntCallback(PlayOnThirdPartyActivity playOnThirdPartyActivity) {
        super(1);
        this.activity = playOnThirdPartyActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any boxed Number is accepted. A fractional value is truncated toward zero by intValue().
        int intValue = ((Number) obj).intValue();
        PlayOnThirdPartyActivity playOnThirdPartyActivity = this.activity;
        playOnThirdPartyActivity.runOnUiThread(new DelayedActivityAction(playOnThirdPartyActivity, intValue, 1));
        return Unit.INSTANCE;
    }
}
