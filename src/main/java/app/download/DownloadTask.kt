package app.download

import kotlinx.coroutines.Job

/** One running download: the job that runs it and the progress it last reported. */
class DownloadTask(@JvmField val job: Job) {
    @JvmField
    @Volatile
    var progress: DownloadProgress? = null
}
