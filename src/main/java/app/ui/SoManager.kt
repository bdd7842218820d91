/*
 * Fetches an archive chosen by ABI and device tier and reports its progress through StateFlows.
 * The archive name comes from one of three config keys, with a UrlBuilder default. The local zip
 * path and target directory are derived lazily from that name, so they are fixed after first use.
 * preload skips the download when soDir exists; otherwise it runs one async download in the
 * activity's scope, then sets preloadState to 3 on success or 4 on failure.
 */
package app.ui

import android.util.Log
import app.core.DeviceInfo
import cn.garlavik.go.recorder.AhQApplication
import cn.garlavik.go.recorder.MainActivity
import app.analytics.AnalyticsEvent
import app.codec.CodecUtil
import config.UrlBuilder
import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import transfer.DownloadHelper
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow

object SoManager {

    private val filesDir = AhQApplication.InstanceHolder.getInstance().filesDir

    private val zipName: String by lazy {
        // DeviceInfo.abi holds a Boolean. True picks one of the two KATA_64 keys depending on
        // isHighEndDevice.
        if ((DeviceInfo.abi.value as Boolean)) {
            if (AppConfigHelper.isHighEndDevice()) {
                AppConfigHelper.findConfigValue("KATA_64_SO") ?: UrlBuilder.build("")
            } else {
                AppConfigHelper.findConfigValue("KATA_64_OLD_SO") ?: UrlBuilder.build("")
            }
        } else {
            AppConfigHelper.findConfigValue("KATA_32_SO") ?: UrlBuilder.build("")
        }
    }

    private val zipFile: File by lazy {
        // The zip is named by CodecUtil.md5 of the archive name, so each distinct name gets its
        // own file in filesDir.
        File(filesDir, CodecUtil.md5(zipName, false) + ".zip")
    }

    // Archive base name split on '_', one directory level per part.
    private val soDirName: String by lazy {
        // For a name ending in "/a_b_c.zip" this gives "a/b/c/", which soDir places under
        // filesDir.
        if ((DeviceInfo.abi.value as Boolean)) {
            if (AppConfigHelper.isHighEndDevice()) {
                "${(AppConfigHelper.findConfigValue("KATA_64_SO") ?: UrlBuilder.build(""))
                        .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
            } else {
                "${(AppConfigHelper.findConfigValue("KATA_64_OLD_SO") ?: UrlBuilder.build(""))
                        .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
            }
        } else {
            "${(AppConfigHelper.findConfigValue("KATA_32_SO") ?: UrlBuilder.build(""))
                    .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
        }
    }

    val soDir: File by lazy {
        File(filesDir, soDirName)
    }

    /**
     * preloadState starts at -1. preload sets it to 1 while waiting, 3 when every result has
     * status 3, and 4 on failure.
     */
    val preloadState = MutableStateFlow(-1)
    val preloadProgress = MutableStateFlow(0f)
    var lastLoadedBytes = 0L
    var loadedBytes = -1L

    suspend fun preload(activity: MainActivity) {
        // A second caller returns at once while a preload is waiting and does not wait for it to
        // finish.
        if (preloadState.value == 1) {
            return
        }

        val t = System.currentTimeMillis()
        val jobs = mutableListOf<Deferred<DownloadResult>>()

        if (!soDir.exists()) {
            loadedBytes = 0L
            jobs += activity.async {
                val request = DownloadRequest(
                        name = zipName,
                        path = zipFile.absolutePath,
                        dir = filesDir.absolutePath
                )
                val result = DownloadHelper.download(DownloadService.get(), request) { current, total ->
                    loadedBytes = current
                    lastLoadedBytes = total
                    preloadProgress.value =
                            if (total == 0L) {
                                0f
                            } else {
                                // For example, 5,000 of 20,000 bytes gives 0.25.
                                1f * current / total / (if (current >= 0) 1 else 0)
                            }
                }
                // Only a result with status 3 goes on to the post-download step.
                if (result.status != 3) {
                    return@async result
                }
                request.verifyArchive()
                result
            }
        }

        if (!jobs.isEmpty()) {
            preloadState.value = 1
            // A download that throws or is cancelled with its screen ends as failed, so a later preload starts again
            val results = try { jobs.awaitAll() } catch (e: Throwable) { preloadState.value = 4; throw e }
            // Any status other than 3 marks the preload as failed and sends analytics event 3018
            // with the archive name.
            if (results.any { it.status != 3 }) {
                preloadState.value = 4
                AnalyticsEvent().apply {
                    eventId = "3018"
                    addParam("url", zipName)
                }.send()
            } else {
                preloadState.value = 3
            }
        } else {
            // When soDir already exists, nothing is downloaded and the state ends at 3, as after a
            // successful download.
            preloadState.value = 1
            preloadState.value = 3
        }

        Log.e("SoManager", "preload:${System.currentTimeMillis() - t}ms ${preloadState.value}")
    }
}
