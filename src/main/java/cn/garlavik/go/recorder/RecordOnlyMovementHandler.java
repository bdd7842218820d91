package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.AhQRecorder;
import app.recorder.AutoSaveCoroutine;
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
        Intrinsics.checkNotNullParameter((Movement) obj, "it");
        this.activity.runOnUiThread(new RecordOnlyTask(this.activity, 0));
        this.activity.getEngine().uploadSgf();
        AhQRecorder engine = this.activity.getEngine();
        AutoSaveCoroutine autoSave = new AutoSaveCoroutine(engine, null);
        // Launches the coroutine in the engine's scope
        t4.g_2.v(engine.scope, null, autoSave, 3);
        return Unit.INSTANCE;
    }
}
