package app.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextSwitcher
import android.widget.TextView
import java.util.Timer

/**
 * The notice banner's one-line text that switches through the notices' texts. timer and started
 * belong to the rotation that NoticeListHandler schedules.
 */
class NoticeSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {
    private var dataList: List<String> = emptyList()

    /** The index in the data list of the text on show. */
    var currentPosition = 0
        private set
    var timer: Timer? = null
    var started = false

    init {
        setFactory {
            TextView(context).apply {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /** New texts; the first is the one shown next. */
    fun setDataList(list: List<String>) {
        dataList = list
        currentPosition = 0
    }

    /** Shows the text after the current one, from the last back to the first. */
    fun showNextText() {
        if (dataList.isEmpty()) {
            return
        }
        currentPosition = (currentPosition + 1) % dataList.size
        (nextView as TextView).text = dataList[currentPosition]
        showNext()
    }
}
