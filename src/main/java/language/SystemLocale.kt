package language

import android.content.res.Resources
import java.util.Locale

/** The language the system is set to, whatever the app shows. */
object SystemLocale {
    @JvmStatic
    var locale: Locale = LocaleUtils.getLocale(Resources.getSystem().configuration)
}
