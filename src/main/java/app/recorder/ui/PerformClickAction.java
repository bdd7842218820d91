/*
 * A one-argument function object that, when given a non-null TextView, performs a click on the
 * activity's settings view and returns Unit. The TextView is checked for null but otherwise
 * ignored.
 */
package app.recorder.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.widget.TextView;

import cn.garlavik.go.recorder.MainActivity;

public final class PerformClickAction extends Lambda implements Function1 {
    public final MainActivity recorderActivity;

    public PerformClickAction(MainActivity activity) {
        super(1);
        this.recorderActivity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast fails if the argument is not a TextView, and a null argument fails the check.
        Intrinsics.checkNotNullParameter((TextView) obj, "it");
        this.recorderActivity.getSettings().performClick();
        return Unit.INSTANCE;
    }
}
