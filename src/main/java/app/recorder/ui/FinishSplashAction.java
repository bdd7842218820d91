/*
 * A no-argument function object that finishes the splash activity it was built with and returns
 * Unit.
 */
package app.recorder.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import cn.garlavik.go.recorder.SplashActivity;

public final class FinishSplashAction extends Lambda implements Function0 {
    public final SplashActivity splashActivity;

    public FinishSplashAction(SplashActivity activity) {
        super(0);
        this.splashActivity = activity;
    }

    @Override
    public final Object invoke() {
        this.splashActivity.finish();
        return Unit.INSTANCE;
    }
}
