package app.download

import android.os.Handler
import android.os.Looper
import download.DownloadItem
import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.Job
import transfer.DownloadHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The engine-weight downloads that are running, one per item (by its tag). A download saves into
 * a part file beside the item's file and renames it when whole, so a weight counts as cached only
 * once it is complete.
 */
class WeightDownloadManager private constructor() {
    private val tasks = ConcurrentHashMap<String, DownloadTask>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun isDownloading(item: DownloadItem): Boolean = tasks.containsKey(item.tag)

    fun getTask(item: DownloadItem): DownloadTask? = tasks[item.tag]

    /** Stops the item's download; its part file is removed. */
    fun cancel(item: DownloadItem) {
        tasks.remove(item.tag)?.job?.cancel()
    }

    /**
     * Downloads the item's address into its file, reporting (bytes saved, bytes in all) on the
     * main thread. Returns how it ended; a cancelled download stops with its coroutine.
     */
    suspend fun download(service: DownloadService, item: DownloadItem, onProgress: (Long, Long) -> Unit): DownloadResult {
        val job = currentCoroutineContext()[Job]!!
        val task = DownloadTask(job)
        tasks[item.tag] = task
        val part = File(item.filePath + ".part")
        try {
            val result = coroutineScope {
                DownloadHelper.download(service, DownloadRequest(item.downloadUrl, part.path, part.parent ?: "")) { saved, total ->
                    task.progress = DownloadProgress(saved, total)
                    mainHandler.post { if (tasks[item.tag] === task) onProgress(saved, total) }
                }
            }
            if (result.status == DownloadResult.SUCCESS && tasks[item.tag] === task) {
                part.renameTo(File(item.filePath))
                return result
            }
            part.delete()
            return DownloadResult(DownloadResult.FAILED, result.downloaded)
        } finally {
            part.delete()
            tasks.remove(item.tag, task)
        }
    }

    companion object {
        private val instance = WeightDownloadManager()

        @JvmStatic
        fun getInstance(): WeightDownloadManager = instance
    }
}
