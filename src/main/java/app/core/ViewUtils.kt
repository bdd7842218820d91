package app.core

import android.os.SystemClock
import android.view.View

/** Clicks that come sooner than this after the last one handled are dropped. */
const val CLICK_INTERVAL_MS = 500L

/** Handles a click, then drops the clicks of the next [CLICK_INTERVAL_MS]. */
fun View.setThrottledClickListener(listener: (View) -> Unit) {
    var last = -CLICK_INTERVAL_MS
    setOnClickListener { view ->
        val now = SystemClock.uptimeMillis()
        if (now - last >= CLICK_INTERVAL_MS) {
            last = now
            listener(view)
        }
    }
}
