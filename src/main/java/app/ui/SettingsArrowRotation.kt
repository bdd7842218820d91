/*
 * Rotates the arrow from its current angle to 180 degrees while the layout is selected, otherwise
 * back to 0.
 */
package app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import app.core.RotationAnimations

suspend fun LinearLayout.rotateSettingsArrow(arrowView: ImageView) {
    val rotationAngle = if (isSelected) {
        180f
    } else {
        0f
    }
    RotationAnimations.animateRotation(arrowView, arrowView.rotation, rotationAngle)
}
