/*
 * Checks how AppUtils applies the language saved in the "language_setting" preferences to
 * contexts. setUp points AppUtils.application at the test application and clears LanguageSetting's
 * current locale, so a value kept from an earlier test cannot decide the result. One test writes
 * the saved keys directly and reads the wrapped context's locale. The other goes through
 * updateLocale and resetLocale and checks both the configuration and the stored key.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.core.ActivityBinder;
import language.LanguageSetting;
import language.SystemLocale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The app's language: the saved one wraps each context; choosing one saves and applies it. */
@RunWith(RobolectricTestRunner.class)
public class LocaleTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.application = app;
        // Passing null clears the locale that LanguageSetting holds in memory.
        LanguageSetting.setCurrentLocale(null);
    }

    private static Locale localeOf(Context context) {
        // Only the first locale in the configuration's list is compared.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void wrapperAppliesTheStoredLanguage() {
        // commit writes synchronously, so the wrapper reads these values right away.
        app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit()
                .putString("key_language", "zh").putString("key_country", "CN").commit();

        Context wrapped = AppUtils.wrapLocaleContext(app);

        assertEquals(Locale.SIMPLIFIED_CHINESE, localeOf(wrapped));
        assertTrue(ActivityBinder.isChinese());
        // an unchanged language gives the context back as it is
        assertEquals(wrapped, AppUtils.wrapLocaleContext(wrapped));
    }

    @Test
    public void choosingALanguageSavesItAndResetGoesBackToTheSystem() {
        // updateLocale returns true when the locale changes; repeating the same locale returns
        // false.
        assertTrue(AppUtils.updateLocale(app, Locale.GERMANY));
        assertEquals(Locale.GERMANY, localeOf(app));
        assertEquals("de", app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).getString("key_language", null));
        assertFalse(AppUtils.updateLocale(app, Locale.GERMANY));

        // resetLocale removes the saved language key and applies SystemLocale's locale to the
        // context.
        assertTrue(AppUtils.resetLocale(app));
        assertEquals(SystemLocale.getLocale(), localeOf(app));
        assertFalse(app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).contains("key_language"));
    }
}
