package app.core

import android.os.SystemClock
import android.view.View

/** Clicks that come sooner than this after the last one handled are dropped. */
const val CLICK_INTERVAL_MS = 500L

/**
 * Handles a click, then drops the clicks of the next [CLICK_INTERVAL_MS]. The listener gets the
 * view as its own type (a Button's listener a Button); what it returns is not used.
 */
fun <V : View> V.setThrottledClickListener(listener: (V) -> Any?) {
    var last = -CLICK_INTERVAL_MS
    setOnClickListener { view ->
        val now = SystemClock.uptimeMillis()
        if (now - last >= CLICK_INTERVAL_MS) {
            last = now
            @Suppress("UNCHECKED_CAST")
            listener(view as V)
        }
    }
}
