package app.ui

import a0.download
import android.util.Log
import app.core.DeviceInfo
import cn.garlavik.go.recorder.AhQApplication
import cn.garlavik.go.recorder.MainActivity
import j3.CodecUtil
import p2.DownloadRequest
import p2.DownloadResult
import p2.defaultDownloader
import w2.AnalyticsEvent
import y2.AppGlobals
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow

object SoManager {

    private val filesDir = AhQApplication.getInstance().filesDir

    private val zipName: String by lazy {
        if (DeviceInfo.arm64Supported.value) {
            if (AppConfigHelper.isHighEndDevice()) {
                AppConfigHelper.findConfigValue("KATA_64_SO") ?: AppGlobals.resolve("")
            } else {
                AppConfigHelper.findConfigValue("KATA_64_OLD_SO") ?: AppGlobals.resolve("")
            }
        } else {
            AppConfigHelper.findConfigValue("KATA_32_SO") ?: AppGlobals.resolve("")
        }
    }

    private val zipFile: File by lazy {
        File(filesDir, CodecUtil.encode(zipName, false) + ".zip")
    }

    // Archive base name split on '_', one directory level per part.
    private val soDirName: String by lazy {
        if (DeviceInfo.arm64Supported.value) {
            if (AppConfigHelper.isHighEndDevice()) {
                "${(AppConfigHelper.findConfigValue("KATA_64_SO") ?: AppGlobals.resolve(""))
                        .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
            } else {
                "${(AppConfigHelper.findConfigValue("KATA_64_OLD_SO") ?: AppGlobals.resolve(""))
                        .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
            }
        } else {
            "${(AppConfigHelper.findConfigValue("KATA_32_SO") ?: AppGlobals.resolve(""))
                    .substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/")}/"
        }
    }

    private val soDir: File by lazy {
        File(filesDir, soDirName)
    }

    val preloadState = MutableStateFlow(-1)
    val preloadProgress = MutableStateFlow(0f)
    var lastLoadedBytes = 0L
    var loadedBytes = -1L

    suspend fun preload(activity: MainActivity) {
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
                val result = defaultDownloader().download(request) { current, total ->
                    loadedBytes = current
                    lastLoadedBytes = total
                    preloadProgress.value =
                            if (total == 0L) {
                                0f
                            } else {
                                1f * current / total / (if (current >= 0) 1 else 0)
                            }
                }
                // Only a result with status 3 goes on to the post-download step.
                if (result.status != 3) {
                    return@async result
                }
                request.verifyDownload()
                result
            }
        }

        if (!jobs.isEmpty()) {
            preloadState.value = 1
            if (jobs.awaitAll().any { it.status != 3 }) {
                preloadState.value = 4
                AnalyticsEvent().apply {
                    eventId = "3018"
                    param("url", zipName)
                }.track()
            } else {
                preloadState.value = 3
            }
        } else {
            preloadState.value = 1
            preloadState.value = 3
        }

        Log.e("SoManager", "preload:${System.currentTimeMillis() - t}ms ${preloadState.value}")
    }
}
