/*
 * The copy runs on Dispatchers.IO, moves the body in 8 KiB chunks and ends with a DownloadResult.
 * A file cut short by a length mismatch or an IOException is deleted.
 */
package transfer

import download.DownloadRequest
import download.DownloadResult
import download.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Fetches a request's address into its file, reporting (bytes saved, bytes in all) as it goes. */
object DownloadHelper {

    suspend fun download(
        service: DownloadService,
        request: DownloadRequest,
        onProgress: (Long, Long) -> Unit
    ): DownloadResult = withContext(Dispatchers.IO) {
        val target = File(request.path)
        try {
            // use closes the response on every path, including the early FAILED return.
            service.client.newCall(Request.Builder().url(request.name).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    return@withContext DownloadResult(DownloadResult.FAILED, 0)
                }
                // This is -1 when the server sends no length, and onProgress then receives -1 as
                // the total.
                val total = body.contentLength()
                var saved = 0L
                target.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            saved += n
                            // Called on the IO thread once per chunk; for example, a 20000-byte
                            // file reports 8192, 16384 and then 20000.
                            onProgress(saved, total)
                        }
                    }
                }
                // Only a known length is checked. If the total is 20000 and 16384 bytes were
                // saved, the file is deleted and FAILED carries 16384. If the total is -1, any
                // count succeeds.
                if (total >= 0 && saved != total) {
                    target.delete()
                    DownloadResult(DownloadResult.FAILED, saved)
                } else {
                    DownloadResult(DownloadResult.SUCCESS, saved)
                }
            }
        } catch (e: IOException) {
            // Any partly written file is removed, and the reported count is 0 rather than the
            // bytes saved.
            target.delete()
            DownloadResult(DownloadResult.FAILED, 0)
        } catch (e: IllegalArgumentException) {
            // The URL builder throws this when request.name is not a valid http or https address.
            DownloadResult(DownloadResult.FAILED, 0)
        }
    }
}
