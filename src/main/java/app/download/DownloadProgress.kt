package app.download

/** How far a download has come: the bytes saved so far of the bytes in all. */
class DownloadProgress(@JvmField val downloadedBytes: Long, @JvmField val totalBytes: Long)
