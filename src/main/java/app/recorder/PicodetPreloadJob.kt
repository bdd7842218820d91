package app.recorder

import a0.download
import p2.DownloadRequest
import p2.DownloadResult
import p2.defaultDownloader

suspend fun preloadPicodetB(): DownloadResult {
    val request = DownloadRequest(
            name = PicodetPool.archiveNameB.value,
            path = PicodetPool.archiveB.value.absolutePath,
            dir = PicodetPool.filesDir.absolutePath
    )
    val result = defaultDownloader().download(request) { current, total ->
        PicodetPool.downloadedB = current
        PicodetPool.totalB = total
        PicodetPool.updateProgress()
    }
    // Only a result with status 3 goes on to the post-download step.
    if (result.status != 3) {
        return result
    }
    request.verifyDownload()
    return result
}
