/*
 * Click handler for a RelativeLayout that shows the katavip_access_key_help string in the
 * activity's error dialog and returns Unit.
 */
package app.ui;

import android.widget.RelativeLayout;

import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class KatavipHelpAction extends Lambda implements Function1 {

    public final BaseActivity $activity;

    /**
     * Takes a MainActivity but keeps it only as a BaseActivity, the type that provides
     * showErrorDialog here.
     */
    public KatavipHelpAction(MainActivity mainActivity) {
        super(1);
        this.$activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        RelativeLayout layout = (RelativeLayout) obj;

        $activity.showErrorDialog(R.string.katavip_access_key_help);

        return Unit.INSTANCE;
    }
}
