package config

import security.AppGlobals

/**
 * The download addresses of the app's files. Each address is a hidden string, decoded by the
 * native library; where it gives no answer, the address is empty.
 */
object UrlBuilder {
    @JvmStatic
    fun build(encoded: String): String = AppGlobals.decode(encoded) ?: ""
}
