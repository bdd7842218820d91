package app.lifecycle;

import android.app.Application;

import app.util.AppUtils;

/**
 * Starts the app's language handling: the application's resources take the saved language.
 */
public final class AppLifecycle {
    private AppLifecycle() {
    }

    public static void init(Application application) {
        AppUtils.applySavedLocale(application);
    }
}
