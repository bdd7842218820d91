package app.recorder

import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import transfer.DownloadHelper

/**
 * Downloads the B archive into PicodetPool's files directory, copying each progress callback into
 * downloadedB and totalB before the pool recomputes its progress. Only a status-3 result is passed
 * through verifyArchive.
 */
suspend fun preloadPicodetB(): DownloadResult {
    val request = DownloadRequest(
            name = PicodetPool.archiveNameB,
            path = PicodetPool.archiveB.absolutePath,
            dir = PicodetPool.filesDir.absolutePath
    )
    val result = DownloadHelper.download(DownloadService.get(), request) { current, total ->
        PicodetPool.downloadedB = current
        PicodetPool.totalB = total
        PicodetPool.updateProgress()
    }
    // Only a result with status 3 goes on to the post-download step.
    if (result.status != 3) {
        return result
    }
    request.verifyArchive()
    return result
}
