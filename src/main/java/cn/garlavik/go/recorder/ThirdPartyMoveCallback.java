package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.AhQRecorder;
import app.recorder.AutoSaveCoroutineKt;
import app.recorder.Movement;

import app.recorder.ui.MovementRunnable;

import app.util.AppUtils;

/**
 * Runs when the engine reports a movement while playing on the third-party screen.
 */
public final class ThirdPartyMoveCallback extends Lambda implements Function1 {
    public final PlayOnThirdPartyActivity activity;

    public ThirdPartyMoveCallback(PlayOnThirdPartyActivity playOnThirdPartyActivity) {
        super(1);
        this.activity = playOnThirdPartyActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Movement movement = (Movement) obj;
        Intrinsics.checkNotNullParameter(movement, "movement");
        PlayOnThirdPartyActivity playOnThirdPartyActivity = this.activity;
        // runOnUiThread runs at once only when called on the UI thread. From any other thread, the
        // upload below can run before this UI update.
        playOnThirdPartyActivity.runOnUiThread(new MovementRunnable(movement, playOnThirdPartyActivity, 1));
        // The upload comes before the save coroutine is launched.
        playOnThirdPartyActivity.getEngine().uploadSgf();
        AhQRecorder engine = playOnThirdPartyActivity.getEngine();
        // getClass() throws if getEngine() returned null, so the launch never receives a null
        // engine.
        engine.getClass();
        // Auto-save is launched on every movement.
        AppUtils.launchCoroutine(playOnThirdPartyActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> AutoSaveCoroutineKt.autoSave(engine, continuation));
        return Unit.INSTANCE;
    }
}
