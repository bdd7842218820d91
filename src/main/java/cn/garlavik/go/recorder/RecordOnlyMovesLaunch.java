/*
 * Receives moves and a long value named freeSpace from a two-argument callback and throws on a
 * null list. It then posts an ApplyMovesTask carrying the activity, the list and that value to the
 * UI thread.
 */
package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.recorder.ui.ApplyMovesTask;

public final class RecordOnlyMovesLaunch extends Lambda implements Function2 {
    public final RecordOnlyActivity activity;

    public RecordOnlyMovesLaunch(RecordOnlyActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List moves = (List) obj;
        long freeSpace = ((Number) obj2).longValue();
        Intrinsics.checkNotNullParameter(moves, "moves");
        this.activity.runOnUiThread(new ApplyMovesTask(this.activity, moves, freeSpace));
        return Unit.INSTANCE;
    }
}
