package app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import app.core.RotationAnimations

/**
 * 箭头旋转动画任务
 *
 * @param arrow 箭头 ImageView
 * @param layout 对应的 LinearLayout（用于判断选中状态）
 */
class ArrowRotationTask(
    private val arrow: ImageView,
    private val layout: LinearLayout
) {
    /**
     * 执行箭头旋转动画
     * 根据 layout 的选中状态，将箭头旋转到 180°（选中）或 0°（未选中）
     */
    suspend fun run() {
        val fromRotation = arrow.rotation
        // Starting from the arrow's current angle lets a tap during an animation turn back from
        // where the arrow is now.
        val toRotation = if (layout.isSelected) 180f else 0f
        RotationAnimations.animateRotation(arrow, fromRotation, toRotation)
    }
}
