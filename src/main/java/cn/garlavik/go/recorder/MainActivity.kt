package cn.garlavik.go.recorder

import android.widget.RelativeLayout
import app.recorder.ui.BaseActivity
import app.widget.NoticeSwitcher
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice

/**
 * The base of the three main screens (record only, play with AI, play on another app). It is a
 * coroutine scope through BaseActivity, which the model preload runs in.
 */
abstract class MainActivity : BaseActivity() {
    /** The notices found in the store, in the order the notice banner shows them. */
    @JvmField
    val noticeList = ArrayList<RecorderProNotice>()

    /** The notice banner of the screen's layout (R.id.notice_layout). */
    @JvmField
    val noticeLayout: Lazy<RelativeLayout> = lazy { findViewById<RelativeLayout>(R.id.notice_layout)!! }

    /** The banner's switching text (R.id.notice_switcher). */
    val noticeSwitcher: NoticeSwitcher by lazy { findViewById<NoticeSwitcher>(R.id.notice_switcher)!! }
}
