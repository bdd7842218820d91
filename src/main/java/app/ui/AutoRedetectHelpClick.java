/*
 * Click handler for a TextView that ignores the clicked view and shows the auto-redetect help text
 * in the held activity's error dialog, returning Unit so it fits a one-argument Kotlin function
 * slot.
 */
package app.ui;

import android.widget.TextView;

import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AutoRedetectHelpClick extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final BaseActivity $activity;

    public AutoRedetectHelpClick(MainActivity activity) {
        super(1);
        this.$activity = activity;
    }

    public Unit invoke(TextView arg) {
        this.$activity.showErrorDialog(R.string.auto_redetect_help);
        return Unit.INSTANCE;
    }
}
