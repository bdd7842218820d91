/*
 * Shows a floating window with the float_confirm layout and remembers its position between
 * showings. show() replaces any current window, positions the new one from two saved preference
 * values or computed defaults, attaches it, installs a listener that writes x and y back on
 * dismiss, and then shows it. BoardStatusController.stopRecognise also dismisses and clears the
 * window field.
 */
package app.ui;

import android.app.Application;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.view.GravityCompat;

import common.AndroidHelper;
import app.core.PreferenceUtil;
import app.window.FloatWindow;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;

// ============================================================
// FloatConfirmWindow.java — 录制确认浮动窗口
// ============================================================

/**
 * FloatConfirmWindow — 录制确认浮动窗口
 *
 * <p>窗口位置在关闭时通过 PreferenceUtil 持久化，下次显示时恢复。
 *
 * @see BoardStatusController
 */
public final class FloatConfirmWindow {

    public final Application $application;   // Application Context, 用于创建窗口
    /**
     * Null until show() runs, and replaced by a new window on each call.
     */
    public FloatWindow<FloatWindow<?>> window; // FloatWindow 实例, 管理窗口的显示/隐藏

    /**
     * 构造浮动确认窗口
     *
     * @param application Application Context
     */
    public FloatConfirmWindow(Application application) {
        this.$application = application;
    }

    /**
     * 显示浮动确认窗口
     *
     * <p>流程:
     * <ol>
     *   <li>关闭已有窗口</li>
     *   <li>创建新 FloatWindow，设置布局、位置、动画</li>
     *   <li>attach() 附加窗口</li>
     *   <li>注册 onDismiss 监听器，保存窗口位置到 PreferenceUtil</li>
     *   <li>show() 显示窗口</li>
     * </ol>
     */
    public final void show() {
        // Closes the previous window before the field is overwritten, so at most one copy stays
        // open.
        FloatWindow floatWindow = this.window;
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        FloatWindow floatWindow2 = new FloatWindow(this.$application);
        this.window = floatWindow2;

        floatWindow2.setContentView(R.layout.float_confirm); // 设置浮动窗口布局
        // With START|TOP gravity, the x and y values set below are offsets from the top-left
        // corner.
        floatWindow2.layoutParams.gravity = GravityCompat.START | Gravity.TOP; // 左上角定位
        floatWindow2.update();
        floatWindow2.layoutParams.windowAnimations = R.style.FadeAnimStyle; // 淡入淡出动画
        floatWindow2.update();

        int dpToPx = AndroidHelper.dpToPx(96); // 默认位置 Y: 距屏幕底部 96dp
        // A saved 0 counts as unset, so a window left at x = 0 reopens at the default: half the
        // screen width minus float_confirm_width, for example 1080 / 2 − 300 = 240.
        floatWindow2.layoutParams.x = PreferenceUtil.prefs.getInt("KEY_FLOAT_CONFIRM_X", 0) != 0 ? PreferenceUtil.prefs.getInt("KEY_FLOAT_CONFIRM_X", 0) : (Resources.getSystem().getDisplayMetrics().widthPixels / 2) - AhQApplication.InstanceHolder.getInstance().getResources().getDimensionPixelSize(R.dimen.float_confirm_width);
        floatWindow2.update();

        // The default y is the screen height minus 96 dp, for example 2400 − 288 = 2112 at density
        // 3.
        floatWindow2.layoutParams.y = PreferenceUtil.prefs.getInt("KEY_FLOAT_CONFIRM_Y", 0) != 0 ? PreferenceUtil.prefs.getInt("KEY_FLOAT_CONFIRM_Y", 0) : Resources.getSystem().getDisplayMetrics().heightPixels - dpToPx;
        floatWindow2.update();

        floatWindow2.attach();
        // Set after attach and before show; onDismiss saves the current x and y, or 0 when the
        // window or its params are null, and the next show treats 0 as unset.
        floatWindow2.listener = new FloatWindow.Listener() {
            @Override
            public final void onShow() {
            }

            @Override
            public final void onDismiss() {
                WindowManager.LayoutParams params;
                PreferenceUtil.putInt(FloatConfirmWindow.this.window != null && (params = FloatConfirmWindow.this.window.layoutParams) != null ? params.x : 0, "KEY_FLOAT_CONFIRM_X");
                PreferenceUtil.putInt(FloatConfirmWindow.this.window != null && (params = FloatConfirmWindow.this.window.layoutParams) != null ? params.y : 0, "KEY_FLOAT_CONFIRM_Y");
            }
        };
        floatWindow2.show();
    }
}
