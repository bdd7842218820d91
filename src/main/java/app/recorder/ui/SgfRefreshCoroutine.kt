package app.recorder.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Files are listed on the IO dispatcher; items are added back on the caller's context, and nothing
 * is added when the loader returns null.
 */
suspend fun SgfListFragment.refresh() {
    withContext(Dispatchers.IO) {
        SgfListLoader.load()
    }?.forEach {
        // a file the screen already prepended (a recovered recording) is not listed again
        if (it !in dataSource.items) dataSource.addItems(it)
    }
}
