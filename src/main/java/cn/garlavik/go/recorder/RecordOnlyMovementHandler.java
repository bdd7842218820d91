/*
 * For each recorded Movement, posts a RecordOnlyTask built with mode 0 to the UI thread and asks
 * the engine to upload the SGF. It then starts a coroutine in the activity's scope that auto-saves
 * the engine's game. The three steps are started in that order, but none waits for another.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.AhQRecorder;
import app.recorder.AutoSaveCoroutineKt;
import app.util.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import app.recorder.Movement;

import app.recorder.ui.RecordOnlyTask;

public final class RecordOnlyMovementHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyMovementHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The movement is only null-checked; the work below reads the activity and engine, not the
        // movement.
        Intrinsics.checkNotNullParameter((Movement) obj, "it");
        this.activity.runOnUiThread(new RecordOnlyTask(this.activity, 0));
        this.activity.getEngine().uploadSgf();
        // Captured into a local so the coroutine's block saves this engine when it later runs.
        AhQRecorder engine = this.activity.getEngine();
        // Saves the game so far (KEY_RECORDING_SGF), in the screen's scope
        AppUtils.launchCoroutine(this.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> AutoSaveCoroutineKt.autoSave(engine, continuation));
        return Unit.INSTANCE;
    }
}
