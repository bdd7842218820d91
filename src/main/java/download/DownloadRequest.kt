package download

import app.core.ZipUtils
import java.io.File

/**
 * One archive to fetch: name is its address, path the file it is saved to, dir the folder it is
 * unpacked into.
 */
class DownloadRequest(val name: String, val path: String, val dir: String) {

    /** Unpacks the saved archive into dir and deletes it; false when it is not a whole archive. */
    fun verifyArchive(): Boolean {
        val archive = File(path)
        val unpacked = ZipUtils.unzip(path, dir)
        archive.delete()
        return unpacked
    }
}
