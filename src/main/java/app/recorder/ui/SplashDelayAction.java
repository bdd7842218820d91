/*
 * Splash callback that schedules the main-launch runnable on the activity's handler 250 ms later
 * and counts the launch.
 */
package app.recorder.ui;

import cn.garlavik.go.recorder.SplashActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import stats.LaunchStats;

public final class SplashDelayAction extends Lambda implements Function0 {

    public final SplashActivity activity;

    public SplashDelayAction(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        SplashActivity activity = this.activity;
        activity.mainHandler.postDelayed(activity.launchMainRunnable, 250L);
        // The count goes up at once, before the delayed runnable runs.
        LaunchStats.launchCount++;

        return Unit.INSTANCE;
    }
}
