/*
 * Forwards an integer step from a callback to the UI thread. There the same value is applied first
 * to the board panel's mask state and then to the game controller's mask state, so both pages
 * switch together.
 */
package cn.garlavik.go.recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class RecordOnlyIndexHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyIndexHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int it = ((Number) obj).intValue();
        // The step is the mask state of both pages: 0 clear, 1 board covered, 2 board changed.
        RecordOnlyActivity activity = this.activity;
        activity.runOnUiThread(() -> {
            activity.getBoardPanel().setMaskState(it);
            activity.getGameController().updateMaskState(it);
        });
        return Unit.INSTANCE;
    }
}
