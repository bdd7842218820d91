/*
 * One-argument click action that ignores the clicked TextView, shows the live_help text in the
 * activity's error dialog and returns Unit.
 */
package app.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

public final class LiveHelpClickAction extends Lambda implements Function1 {
    public final BaseActivity activity;

    public LiveHelpClickAction(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        TextView view = (TextView) obj;
        this.activity.showErrorDialog(R.string.live_help);
        return Unit.INSTANCE;
    }
}
