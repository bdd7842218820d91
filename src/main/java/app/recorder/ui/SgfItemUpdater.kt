/*
 * Writes an edited SgfGame to its file on the IO dispatcher, then tells the fragment's list that
 * this file's row changed. A write failure is sent as analytics event 3001, and the refresh still
 * runs.
 */
package app.recorder.ui

import app.analytics.AnalyticsEvent
import diff.list.ChangeItemNotifier
import app.sgf.SgfWriter
import app.sgf.SgfGame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun updateSgfItem(fragment: SgfListFragment, file: File, sgfItem: SgfGame) {
    withContext(Dispatchers.IO) {
        try {
            SgfWriter.write(sgfItem, file)
        } catch (e: Exception) {
            val event = AnalyticsEvent().apply {
                eventId = "3001"
                addParam("exception", e.toString())
                addParam("position", "edit")
            }
            event.send()
            e.printStackTrace()
        }
    }
    // indexOf gives -1 when the file is not in items, and that value is passed on unchanged.
    val index = fragment.dataSource.items.indexOf(file)
    fragment.dataSource.dispatchUpdates(ChangeItemNotifier(index))
}
