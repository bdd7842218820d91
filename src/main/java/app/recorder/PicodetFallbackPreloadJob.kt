/*
 * Downloads the archive named by PicodetPool's C fields. Each progress callback is copied into
 * downloadedC and totalC before the pool refreshes its progress. verifyArchive runs only after a
 * status-3 result.
 */
package app.recorder

import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import transfer.DownloadHelper

suspend fun preloadPicodetFallback(): DownloadResult {
    val request = DownloadRequest(
            name = PicodetPool.archiveNameC,
            path = PicodetPool.archiveC.absolutePath,
            dir = PicodetPool.filesDir.absolutePath
    )
    val result = DownloadHelper.download(DownloadService.get(), request) { current, total ->
        PicodetPool.downloadedC = current
        PicodetPool.totalC = total
        PicodetPool.updateProgress()
    }
    // Only a result with status 3 goes on to the post-download step.
    if (result.status != 3) {
        return result
    }
    request.verifyArchive()
    return result
}
