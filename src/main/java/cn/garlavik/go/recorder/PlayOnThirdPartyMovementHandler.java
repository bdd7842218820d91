/*
 * Receives a Movement from a one-argument callback, rejects null, and hands the movement and the
 * activity to a MovementRunnable on the UI thread. The handler itself does no board work.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.Movement;

import app.recorder.ui.MovementRunnable;

public final class PlayOnThirdPartyMovementHandler extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyMovementHandler(PlayOnThirdPartyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Movement movement = (Movement) obj;
        Intrinsics.checkNotNullParameter(movement, "movement");
        // The trailing 0 is passed through to MovementRunnable unchanged.
        this.activity.runOnUiThread(new MovementRunnable(movement, this.activity, 0));
        return Unit.INSTANCE;
    }
}
