/*
 * Callback with the same body as ReloadEngineAction; SaveEngineSettings passes it as the third
 * callback of startEngine, so both paths end in updateEngineState.
 */
package app.recorder.ui;

import cn.garlavik.go.recorder.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadEngineOnCancel extends Lambda implements Function0 {
    public final MainActivity activity;

    public ReloadEngineOnCancel(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.updateEngineState();
        return Unit.INSTANCE;
    }
}
