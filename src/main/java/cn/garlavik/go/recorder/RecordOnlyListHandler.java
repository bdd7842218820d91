/*
 * On a corner-list callback, posts the list to the game controller's corner update on the UI
 * thread. It then asks the engine to upload the SGF from the calling thread, without waiting for
 * the posted update.
 */
package cn.garlavik.go.recorder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordOnlyListHandler extends Lambda implements Function1 {
    public final RecordOnlyActivity activity;

    public RecordOnlyListHandler(RecordOnlyActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        List it = (List) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        RecordOnlyActivity activity = this.activity;
        activity.runOnUiThread(() -> activity.getGameController().updateLocateCorners(it));
        // This may run before the posted corner update has been applied.
        this.activity.getEngine().uploadSgf();
        return Unit.INSTANCE;
    }
}
