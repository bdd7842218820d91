/*
 * Applies AppUtils.applySavedLocale to the activity at two lifecycle points, creation and resume;
 * the other five callbacks are empty because only these two need to act.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.AppUtils;

/**
 * Keeps every activity in the saved language when it is created and when it comes back.
 */
public final class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppUtils.applySavedLocale(activity);
    }

    /**
     * Applying the locale again on resume catches a language saved while this activity was in the
     * background, which the call at creation alone would miss.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        AppUtils.applySavedLocale(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
