package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import app.core.RotationAnimations
import cn.garlavik.go.recorder.R

/**
 * 其他设置区域箭头旋转动画任务
 *
 * 执行内容：
 * 1. 旋转箭头
 * 2. 动画结束后将 ScrollView 滚动到底部
 *
 * @param arrow 箭头 ImageView
 * @param layout 对应的 LinearLayout（用于判断选中状态）
 * @param container 容器 View，用于查找 ScrollView
 */
class OtherSettingsArrowTask(
    private val arrow: ImageView,
    private val layout: LinearLayout,
    private val container: View
) {
    /**
     * 执行箭头旋转动画并滚动 ScrollView
     * 根据选中状态决定旋转角度，随后滚动到底部
     */
    suspend fun run() {
        val fromRotation = arrow.rotation
        val toRotation = if (layout.isSelected) 180f else 0f
        // run suspends on animateRotation, so the scroll below starts only once the rotation call
        // returns.
        RotationAnimations.animateRotation(arrow, fromRotation, toRotation)

        // 滚动 ScrollView 到底部
        val scrollView = container.findViewById<ScrollView>(R.id.scroll)
        // container must hold a ScrollView with id scroll. If it does not, this call throws.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
