/*
 * get() hands every caller the same lazily built instance, so all downloads share one client and
 * its timeouts.
 */
package download

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's one HTTP client for file downloads. */
class DownloadService private constructor() {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    companion object {
        // Kotlin's lazy is synchronized by default, so racing first calls still build only one
        // instance.
        private val instance by lazy { DownloadService() }

        @JvmStatic
        fun get(): DownloadService = instance
    }
}
