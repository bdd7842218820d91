package cn.garlavik.go.recorder;

import app.core.MainThreadPoster;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a message of the camera recorder (a stone it recognised) as a toast, on the screen of the
 * other Go app too.
 */
public final class ThirdPartyStringCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final PlayOnThirdPartyActivity activity;

    public ThirdPartyStringCallback(PlayOnThirdPartyActivity playOnThirdPartyActivity) {
        super(1);
        this.activity = playOnThirdPartyActivity;
    }

    @Override
    public Unit invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        MainThreadPoster.post(this.activity, it);
        return Unit.INSTANCE;
    }
}
