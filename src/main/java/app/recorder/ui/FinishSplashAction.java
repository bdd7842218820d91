package app.recorder.ui;

import cn.garlavik.go.recorder.SplashActivity;

/**
 * A no-argument action that finishes the splash activity it was created with.
 */
public final class FinishSplashAction extends z8.k_2 implements y8.a_2 {
    public final SplashActivity splashActivity;

    public FinishSplashAction(SplashActivity activity) {
        super(0);
        this.splashActivity = activity;
    }

    @Override
    public final Object invoke() {
        this.splashActivity.finish();
        return m8.k_2.a;
    }
}
