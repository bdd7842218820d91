/*
 * Callback that only asks the main activity to refresh its engine state; SaveEngineSettings passes
 * it to startEngine as the second callback.
 */
package app.recorder.ui;

import cn.garlavik.go.recorder.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadEngineAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public ReloadEngineAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.updateEngineState();
        return Unit.INSTANCE;
    }
}
