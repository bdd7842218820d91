/*
 * Accepts a message string from a one-argument callback, throws if it is null, and posts to the UI
 * thread a task that calls the activity's getGameController(). It always returns Unit.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordOnlyMessageHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyMessageHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        RecordOnlyActivity activity = this.activity;
        activity.runOnUiThread(() -> activity.getGameController());
        return Unit.INSTANCE;
    }
}
