package app.widget

import java.util.TimerTask

/** One step of the notice rotation: the switcher shows its next text, on its own thread. */
class TextSwitchTask(private val switcher: NoticeSwitcher) : TimerTask() {
    override fun run() {
        switcher.post { switcher.showNextText() }
    }
}
