/*
 * Lists the files that SgfFileFilter accepts in the documents directory, newest first, or returns
 * null when the directory cannot be listed.
 */
package app.recorder.ui

import app.recorder.StoragePaths
import java.io.File

internal object SgfListLoader {
    fun load(): List<File>? {
        val dir = File(StoragePaths.getDocumentsDirectory())
        val files = dir.listFiles(SgfFileFilter())
        return files?.sortedWith(NewestFirstComparator())
    }

    private class NewestFirstComparator : Comparator<File> {
        override fun compare(o1: File, o2: File): Int {
            // Negating the times sorts in descending order: a file modified at 200 comes before
            // one at 100.
            return compareValues(-o1.lastModified(), -o2.lastModified())
        }
    }
}
