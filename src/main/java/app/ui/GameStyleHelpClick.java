/*
 * Click handler that shows the game-style help text in the activity's error dialog. It ignores the
 * clicked view and returns Unit.
 */
package app.ui;

import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GameStyleHelpClick extends Lambda implements Function1 {
    public final BaseActivity $activity;

    public GameStyleHelpClick(MainActivity mainActivity) {
        super(1);
        this.$activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        this.$activity.showErrorDialog(R.string.game_style_help);
        return Unit.INSTANCE;
    }
}
