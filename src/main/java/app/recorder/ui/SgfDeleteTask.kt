/*
 * Deletes an SGF file on the IO dispatcher, then removes it from the list fragment's adapter and
 * dispatches a removal at its index; a file that is not among the items triggers no update.
 */
package app.recorder.ui

import app.util.AppUtils
import diff.list.RemoveItemNotifier
import kotlinx.coroutines.Dispatchers
import java.io.File

class SgfDeleteTask(private val fragment: SgfListFragment, private val file: File) {
    suspend fun run() {
        AppUtils.runWithContext(Dispatchers.IO) {
            file.delete()
        }
        val adapter = fragment.dataSource
        val index = adapter.items.indexOf(file)
        if (index != -1) {
            adapter.items.removeAt(index)
            adapter.dispatchUpdates(RemoveItemNotifier(index))
        }
    }
}
