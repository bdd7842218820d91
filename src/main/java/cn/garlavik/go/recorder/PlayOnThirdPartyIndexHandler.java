/*
 * Takes an integer index from a one-argument Kotlin callback and posts a DelayedActivityAction to
 * the UI thread, built from the activity, that index and a fixed 0.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.DelayedActivityAction;

public final class PlayOnThirdPartyIndexHandler extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyIndexHandler(PlayOnThirdPartyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Number argument throws ClassCastException, and any Number is truncated to int.
        int it = ((Number) obj).intValue();
        this.activity.runOnUiThread(new DelayedActivityAction(this.activity, it, 0));
        return Unit.INSTANCE;
    }
}
