package download

/** How a download ended: status SUCCESS (3) or FAILED (4), with the bytes saved. */
class DownloadResult(val status: Int, val downloaded: Long) {
    companion object {
        const val SUCCESS = 3
        const val FAILED = 4
    }
}
