package app.recorder

import a0.download
import p2.DownloadRequest
import p2.DownloadResult
import p2.defaultDownloader

suspend fun preloadPicodetFallback(): DownloadResult {
    val request = DownloadRequest(
            name = PicodetPool.archiveNameC.value,
            path = PicodetPool.archiveC.value.absolutePath,
            dir = PicodetPool.filesDir.absolutePath
    )
    val result = defaultDownloader().download(request) { current, total ->
        PicodetPool.downloadedC = current
        PicodetPool.totalC = total
        PicodetPool.updateProgress()
    }
    // Only a result with status 3 goes on to the post-download step.
    if (result.status != 3) {
        return result
    }
    request.verifyDownload()
    return result
}
