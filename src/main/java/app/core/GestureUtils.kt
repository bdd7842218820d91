package app.core

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path

/** How long a tap holds the screen. */
const val TAP_DURATION_MS = 50L

/** How long a press holds the screen. */
const val PRESS_DURATION_MS = 800L

/** Taps the screen at (x, y) through the accessibility service. */
fun tapAt(service: AccessibilityService, x: Float, y: Float, onFail: () -> Unit, onSuccess: () -> Unit) {
    dispatch(service, x, y, 0L, TAP_DURATION_MS, onFail, onSuccess)
}

/** Presses and holds the screen at (x, y), starting startTime ms after the dispatch. */
fun pressAt(
    service: AccessibilityService, x: Float, y: Float, startTime: Long,
    onFail: () -> Unit, onSuccess: () -> Unit
) {
    dispatch(service, x, y, startTime, PRESS_DURATION_MS, onFail, onSuccess)
}

private fun dispatch(
    service: AccessibilityService, x: Float, y: Float, startTime: Long, duration: Long,
    onFail: () -> Unit, onSuccess: () -> Unit
) {
    val path = Path()
    path.moveTo(x, y)
    val gesture = GestureDescription.Builder()
        .addStroke(GestureDescription.StrokeDescription(path, startTime, duration))
        .build()
    val sent = service.dispatchGesture(gesture, object : AccessibilityService.GestureResultCallback() {
        override fun onCompleted(gestureDescription: GestureDescription) {
            onSuccess()
        }

        override fun onCancelled(gestureDescription: GestureDescription) {
            onFail()
        }
    }, null)
    if (!sent) {
        onFail()
    }
}
