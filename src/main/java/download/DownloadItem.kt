package download

/** Something the weight downloader can fetch: where from, where to, and whether it is there. */
interface DownloadItem {
    val downloadUrl: String
    val filePath: String
    val hasCache: Boolean
    val tag: String
}
