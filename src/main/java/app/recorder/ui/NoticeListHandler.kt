/*
 * Copies a notice list into the activity and shows each notice's Chinese or English content in the
 * activity's text switcher, skipping notices whose chosen text is null. The first text goes onto
 * the switcher's next view and is shown at once. With several texts, a TextSwitchTask is scheduled
 * once, after 15 s and then every 60 s. With one text, any running timer is stopped. An empty text
 * list leaves the switcher and notice layout as they were.
 */
package app.recorder.ui

import android.view.View
import android.widget.TextView
import app.core.ActivityBinder
import app.widget.TextSwitchTask
import cn.garlavik.go.recorder.MainActivity
import cn.garlavik.go.recorder.R
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice
import java.util.Timer

class NoticeListHandler(private val activity: MainActivity) : (List<RecorderProNotice>) -> Unit {
    override fun invoke(notices: List<RecorderProNotice>) {
        activity.noticeList.clear()
        activity.noticeList.addAll(notices)
        val texts = ArrayList<String>()
        notices.forEach {
            val text = if (ActivityBinder.isChinese()) it.content else it.contentEn
            text?.let { t -> texts.add(t) }
        }
        val list = texts.toList()
        if (list.isNotEmpty()) {
            activity.noticeLayout.value.visibility = View.VISIBLE
            activity.noticeSwitcher.setDataList(list)
            val switcher = activity.noticeSwitcher
            val nextView = switcher.nextView as TextView
            nextView.text = list[0]
            nextView.setTextColor(switcher.resources.getColor(R.color.black))
            switcher.showNext()
            // Rotate through the notices periodically only when there is more than one
            if (list.size > 1) {
                val scrollSwitcher = activity.noticeSwitcher
                if (scrollSwitcher.timer == null) {
                    scrollSwitcher.timer = Timer()
                }
                if (!scrollSwitcher.started) {
                    scrollSwitcher.timer?.schedule(TextSwitchTask(scrollSwitcher), 15000L, 60000L)
                    scrollSwitcher.started = true
                }
            } else {
                val scrollSwitcher = activity.noticeSwitcher
                // A cancelled Timer cannot schedule again, so it is nulled, and a later
                // multi-notice list creates a fresh one.
                scrollSwitcher.timer?.cancel()
                scrollSwitcher.timer = null
                scrollSwitcher.started = false
            }
        }
    }
}
