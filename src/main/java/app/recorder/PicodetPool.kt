/*
 * Prepares three PicoDet detection models kept under the app's files directory. For each model,
 * preload either moves a copy over from the cache directory or downloads its zip archive. It
 * reports overall state through stateFlow, and download callbacks write per-model byte counts that
 * updateProgress folds into one fraction on progressFlow. When no download is needed, or every
 * download succeeds, the primary detector is built and run once on a blank bitmap, and stateFlow
 * becomes MODEL_POOL_LOADED. Each detector is created lazily from model.pdmodel, model.pdiparams
 * and infer_cfg.yml in its directory, and detect serializes predictions on each model instance.
 */
package app.recorder

import app.analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.util.Log
import cn.garlavik.go.recorder.AhQApplication
import cn.garlavik.go.recorder.MainActivity
import app.codec.CodecUtil
import com.baidu.paddle.fastdeploy.LitePowerMode
import com.baidu.paddle.fastdeploy.RuntimeOption
import com.baidu.paddle.fastdeploy.vision.DetectionResult
import com.baidu.paddle.fastdeploy.vision.detection.PicoDet
import config.UrlBuilder
import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import feature.DetectorConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import transfer.DownloadHelper
import java.io.File

object PicodetPool {

    /**
     * Marks a model with no download this run; updateProgress counts only counters at or above
     * zero.
     */
    private const val SIZE_UNKNOWN = -1L

    /**
     * Compared with DownloadResult.status to tell a finished download from any other outcome.
     */
    private const val DOWNLOAD_SUCCESS = 3

    /**
     * Values published on stateFlow: MODEL_ERROR is only the starting value, and preload moves the
     * state to LOADING and then to LOADED or LOAD_FAILED.
     */
    const val MODEL_ERROR = -1

    const val MODEL_POOL_LOADING = 1

    const val MODEL_POOL_LOAD_FAILED = 4

    const val MODEL_POOL_LOADED = 3

    /**
     * Read once, when the object is first touched, from the application instance.
     */
    internal val filesDir = AhQApplication.InstanceHolder.getInstance().filesDir

    private val archiveNameA by lazy {
        UrlBuilder.build("")
    }

    // Model directory from the archive file name: extension dropped, '_' turned into path separators
    private val dirNameA by lazy {
        val url = UrlBuilder.build("")
        url.substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/"
    }

    private val archiveA by lazy {
        // The local zip is named by the md5 of the archive name, so the same name always maps to
        // the same file under filesDir.
        File(filesDir, CodecUtil.md5(archiveNameA, false) + ".zip")
    }

    private val dirA by lazy {
        File(filesDir, dirNameA)
    }

    internal val archiveNameB by lazy {
        UrlBuilder.build("")
    }

    private val dirNameB by lazy {
        val url = UrlBuilder.build("")
        url.substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/"
    }

    internal val archiveB by lazy {
        File(filesDir, CodecUtil.md5(archiveNameB, false) + ".zip")
    }

    private val dirB by lazy {
        File(filesDir, dirNameB)
    }

    internal val archiveNameC by lazy {
        UrlBuilder.build("")
    }

    private val dirNameC by lazy {
        val url = UrlBuilder.build("")
        url.substringAfterLast('/').substringBeforeLast(".").split("_").joinToString("/") + "/"
    }

    internal val archiveC by lazy {
        File(filesDir, CodecUtil.md5(archiveNameC, false) + ".zip")
    }

    private val dirC by lazy {
        File(filesDir, dirNameC)
    }

    /**
     * Starts at MODEL_ERROR; preload checks it to avoid starting a second load while one is in
     * progress.
     */
    val stateFlow = MutableStateFlow(MODEL_ERROR)

    /**
     * Reaches 1 once every active download reports downloaded equal to total, since each term is
     * divided by the active count.
     */
    val progressFlow = MutableStateFlow(0F)

    /**
     * Written from the download callbacks and read by updateProgress; -1 means the model needs no
     * download, and 0 totals keep a model's term at zero.
     */
    private var downloadedA = SIZE_UNKNOWN
    private var totalA = 0L
    internal var downloadedB = SIZE_UNKNOWN
    internal var totalB = 0L
    internal var downloadedC = SIZE_UNKNOWN
    internal var totalC = 0L

    /**
     * The fraction is averaged over active downloads only. For example, if A is not downloading
     * (-1), B is at 50 of 100 and C is at 0 of 200, then n is 2 and progress is 0.5/2 + 0/2 =
     * 0.25.
     */
    internal fun updateProgress() {
        var n = 0
        if (downloadedA >= 0) n++
        if (downloadedB >= 0) n++
        if (downloadedC >= 0) n++
        val a = if (totalA == 0L) 0F else downloadedA * 1F / totalA / n
        val b = if(totalB == 0L) 0F else downloadedB * 1F / totalB / n
        val c = if(totalC == 0L) 0F else downloadedC * 1F / totalC / n
        progressFlow.value = a + b + c
    }

    val modelDirA get() = dirA

    /**
     * Built on first access from the files in modelDirA, with four CPU threads, high power mode
     * and FP16 enabled, so the first read needs the model directory in place.
     */
    val primaryDetector by lazy {
        val modelFile = File(modelDirA, "model.pdmodel")
        val paramsFile = File(modelDirA, "model.pdiparams")
        val configFile = File(modelDirA, "infer_cfg.yml")
        val option = RuntimeOption()
        option.setCpuThreadNum(4)
        option.setLitePowerMode(LitePowerMode.LITE_POWER_HIGH)
        option.enableLiteFp16()
        val model = PicoDet()
        model.init(modelFile.absolutePath, paramsFile.absolutePath, configFile.absolutePath, option)
        model
    }

    val modelDirB get() = dirB

    /**
     * Same setup as primaryDetector, reading from modelDirB.
     */
    val secondaryDetector by lazy {
        val modelFile = File(modelDirB, "model.pdmodel")
        val paramsFile = File(modelDirB, "model.pdiparams")
        val configFile = File(modelDirB, "infer_cfg.yml")
        val option = RuntimeOption()
        option.setCpuThreadNum(4)
        option.setLitePowerMode(LitePowerMode.LITE_POWER_HIGH)
        option.enableLiteFp16()
        val model = PicoDet()
        model.init(modelFile.absolutePath, paramsFile.absolutePath, configFile.absolutePath, option)
        model
    }

    val modelDirC get() = dirC

    /**
     * Same setup as primaryDetector, reading from modelDirC.
     */
    val tertiaryDetector by lazy {
        val modelFile = File(modelDirC, "model.pdmodel")
        val paramsFile = File(modelDirC, "model.pdiparams")
        val configFile = File(modelDirC, "infer_cfg.yml")
        val option = RuntimeOption()
        option.setCpuThreadNum(4)
        option.setLitePowerMode(LitePowerMode.LITE_POWER_HIGH)
        option.enableLiteFp16()
        val model = PicoDet()
        model.init(modelFile.absolutePath, paramsFile.absolutePath, configFile.absolutePath, option)
        model
    }

    /**
     * Locks on the model object, so callers sharing one detector run predict one at a time, while
     * different detectors can run at the same time.
     */
    fun detect(model: PicoDet, bitmap: Bitmap?, thresh: Float): DetectionResult {
        return synchronized(model) {
            model.predict(bitmap, false, thresh)
        }
    }

    /**
     * Does nothing while a load is running or when DetectorConfig is disabled. Each model with no
     * directory is first moved over from the cache and otherwise downloaded, with all downloads
     * running concurrently before the results are judged together.
     */
    suspend fun preload(activity: MainActivity) {
        if(stateFlow.value == MODEL_POOL_LOADING || !DetectorConfig.isEnabled()) return
        val time = System.currentTimeMillis()
        val deferreds = mutableListOf<Deferred<DownloadResult>>()
        // A model directory left in the cache directory is moved into filesDir, so it is not
        // downloaded again.
        if(!modelDirA.exists()) {
            val cachedDir = File(AhQApplication.InstanceHolder.getInstance().cacheDir, dirNameA)
            if(cachedDir.exists()) {
                try {
                    cachedDir.copyRecursively(modelDirA)
                    cachedDir.deleteRecursively()
                } catch (e: Exception) {
                    // A partial copy would pass for the model and skip its download
                    modelDirA.deleteRecursively()
                }
            }
        }
        if(!modelDirA.exists()) {
            // Setting the counter to 0 before the download starts includes this model in
            // updateProgress's divisor from the first callback.
            downloadedA = 0
            // Launched in the activity's coroutine scope and collected in deferreds for awaitAll
            // below.
            deferreds += activity.async {
                var request = DownloadRequest(archiveNameA, archiveA.absolutePath, filesDir.absolutePath)
                val result = DownloadHelper.download(DownloadService.get(), request) { downloaded: Long, total: Long ->
                    downloadedA = downloaded
                    totalA = total
                    updateProgress()
                }
                // verifyArchive runs only when the download reports success; the result is
                // returned unchanged either way.
                if(result.status == DOWNLOAD_SUCCESS) {
                    request.verifyArchive()
                }
                result
            }
        }
        if(!modelDirB.exists()) {
            val cachedDir = File(AhQApplication.InstanceHolder.getInstance().cacheDir, dirNameB)
            if(cachedDir.exists()) {
                try {
                    cachedDir.copyRecursively(modelDirB)
                    cachedDir.deleteRecursively()
                } catch (e: Exception) {
                    // A partial copy would pass for the model and skip its download
                    modelDirB.deleteRecursively()
                }
            }
        }
        if(!modelDirB.exists()) {
            downloadedB = 0
            // Same flow as model A, with model B's archive, paths and progress counters.
            deferreds += activity.async {
                val request = DownloadRequest(archiveNameB, archiveB.absolutePath, filesDir.absolutePath)
                val result = DownloadHelper.download(DownloadService.get(), request) { downloaded: Long, total: Long ->
                    downloadedB = downloaded
                    totalB = total
                    updateProgress()
                }
                if(result.status == DOWNLOAD_SUCCESS) {
                    request.verifyArchive()
                }
                result
            }
        }
        if(!modelDirC.exists()) {
            val cachedDir = File(AhQApplication.InstanceHolder.getInstance().cacheDir, dirNameC)
            if(cachedDir.exists()) {
                try {
                    cachedDir.copyRecursively(modelDirC)
                    cachedDir.deleteRecursively()
                } catch (e: Exception) {
                    // A partial copy would pass for the model and skip its download
                    modelDirC.deleteRecursively()
                }
            }
        }
        if(!modelDirC.exists()) {
            downloadedC = 0
            // Same flow as model A, with model C's archive, paths and progress counters.
            deferreds += activity.async {
                val request = DownloadRequest(archiveNameC, archiveC.absolutePath, filesDir.absolutePath)
                val result = DownloadHelper.download(DownloadService.get(), request) { downloaded: Long, total: Long ->
                    downloadedC = downloaded
                    totalC = total
                    updateProgress()
                }
                if(result.status == DOWNLOAD_SUCCESS) {
                    request.verifyArchive()
                }
                result
            }
        }
        // An empty list means all three directories already exist, so the pool only needs warming
        // up.
        if(deferreds.isEmpty()) {
            stateFlow.value = MODEL_POOL_LOADING
            // Warm up the primary detector
            primaryDetector.predict(Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888))
            stateFlow.value = MODEL_POOL_LOADED
        } else {
            stateFlow.value = MODEL_POOL_LOADING
            // A download that throws or is cancelled with its screen ends as failed, so a later preload starts again
            val results = try { deferreds.awaitAll() } catch (e: Throwable) { stateFlow.value = MODEL_POOL_LOAD_FAILED; throw e }
            // A single non-success status fails the whole pool, even if the other downloads
            // finished.
            val hasError = results.any { it.status != DOWNLOAD_SUCCESS }
            if(hasError) {
                stateFlow.value = MODEL_POOL_LOAD_FAILED
                // The failure event lists all three archive names joined by commas, not just the
                // ones that failed.
                AnalyticsEvent().apply {
                    eventId = "3018"
                    addParam("url", archiveNameA + "," + archiveNameB + "," + archiveNameC)
                }.send()
            } else {
                // Runs only after every download succeeded, so the state never becomes LOADED
                // without the warm-up prediction.
                primaryDetector.predict(Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888))
                stateFlow.value = MODEL_POOL_LOADED
            }
        }
        // Logs the elapsed milliseconds and the final state value at error level, whichever branch
        // ran.
        Log.e("PicodetPool", "preload:${System.currentTimeMillis() - time}ms ${stateFlow.value}")
    }

}
