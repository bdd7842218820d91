package app.lifecycle;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import app.util.AppUtils;
import language.LocaleUtils;
import language.SystemLocale;

/**
 * Notes the system's new language when it changes, and keeps the app in its saved one.
 */
public final class AppComponentCallbacks implements ComponentCallbacks {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SystemLocale.setLocale(LocaleUtils.getLocale(newConfig));
        AppUtils.applySavedLocale(AppUtils.application);
    }

    @Override
    public void onLowMemory() {
    }
}
