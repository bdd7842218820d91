package language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import java.util.Locale

/** Reads and sets the locale of a configuration or of resources. */
object LocaleUtils {
    @JvmStatic
    fun getLocale(configuration: Configuration): Locale = configuration.locales[0]

    @JvmStatic
    fun setLocale(configuration: Configuration, locale: Locale) {
        configuration.setLocales(LocaleList(locale))
    }

    @JvmStatic
    fun updateResources(resources: Resources, locale: Locale) {
        val configuration = resources.configuration
        setLocale(configuration, locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** Makes the context's language the default one of this process. */
    @JvmStatic
    fun refresh(context: Context) {
        LocaleList.setDefault(context.resources.configuration.locales)
    }
}
