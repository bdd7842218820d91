/*
 * Posts a UI-thread task that makes the board panel's analysis group visible. It can be invoked
 * from any thread, since only the post happens on the caller.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecordOnlyUiAction extends Lambda implements Function0 {
    public final RecordOnlyActivity activity;

    public RecordOnlyUiAction(RecordOnlyActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        RecordOnlyActivity activity = this.activity;
        activity.runOnUiThread(() -> activity.getBoardPanel().setAnalyseGroupVisible(true));
        return Unit.INSTANCE;
    }
}
