package language

import android.content.Context
import java.util.Locale

/**
 * The app's chosen language, kept in the "language_setting" preferences (key_language,
 * key_country); with none saved, the app follows the system's language.
 */
object LanguageSetting {
    /** The locale last chosen in this run, if any. */
    @JvmStatic
    var currentLocale: Locale? = null

    @JvmStatic
    fun getLocale(context: Context): Locale {
        currentLocale?.let { return it }
        val prefs = context.getSharedPreferences("language_setting", Context.MODE_PRIVATE)
        val language = prefs.getString("key_language", null) ?: return SystemLocale.locale
        return Locale(language, prefs.getString("key_country", null) ?: "")
    }
}
