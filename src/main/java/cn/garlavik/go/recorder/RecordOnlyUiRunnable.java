/*
 * Schedules a RecordOnlyTask built with mode 1 on the UI thread, while the movement handler uses
 * 0. The invoking thread returns Unit immediately.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.RecordOnlyTask;

public final class RecordOnlyUiRunnable extends Lambda implements Function0 {
    public final RecordOnlyActivity activity;

    public RecordOnlyUiRunnable(RecordOnlyActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.runOnUiThread(new RecordOnlyTask(this.activity, 1));
        return Unit.INSTANCE;
    }
}
