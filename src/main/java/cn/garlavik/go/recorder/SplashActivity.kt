/*
 * Shows the splash screen, adds a GL view to the window that probes GPU information, and gates
 * entry on the privacy agreement. With the agreement stored, the enter button is wired to the
 * scene chooser after 250 ms; otherwise a privacy dialog handles continuing or finishing. Pending
 * delayed work is cleared on destroy.
 */
package cn.garlavik.go.recorder

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.recorder.ui.BaseActivity
import app.recorder.ui.CacheSetterCallback
import app.recorder.ui.FinishSplashAction
import app.recorder.ui.SceneSelectListener
import app.recorder.ui.SplashDelayAction
import app.core.GpuInfo
import app.core.GpuInfoCallbackAdapter
import app.core.PreferenceUtil
import app.core.PrivacyDialog

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val launchMainRunnable = Runnable { launchMain() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启动页
        setContentView(R.layout.activity_splash)

        // 检查是否重启了
        if (!isTaskRoot && intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // A copy launched onto an existing task that was brought to the front closes itself,
            // so the running instance stays in place.
            finish()
            return
        }

        val container = window.decorView as ViewGroup
        val setter = CacheSetterCallback()
        val glSurfaceView = GpuInfo.GlInfoView(container.context)
        // Asks for 8-bit RGBA with no depth or stencil buffer and an OpenGL ES 2 context; the
        // renderer reports through the adapter, which holds the container, the GL view and the
        // cache setter.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0)
        val renderer = GpuInfo.InfoRenderer(GpuInfoCallbackAdapter(container, glSurfaceView, setter))
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(renderer)
        container.addView(glSurfaceView)

        // 检查隐私政策是否同意
        if (PreferenceUtil.getBoolean("KEY_AGREE_PRIVACY", false)) {

            // 已同意则0.25秒后启动
            mainHandler.postDelayed(launchMainRunnable, 250)
        } else {

            // 未同意则弹出UI弹窗让确认隐私政策
            PrivacyDialog(this, SplashDelayAction(this), FinishSplashAction(this)).show()
        }
    }

    private fun launchMain() {
        // 启动主页面: the chosen scene opens from the scene chooser, which stays beneath it
        findViewById<View>(R.id.enter).setOnClickListener(SceneSelectListener(findViewById(R.id.scene), this))
    }

    override fun onBackPressed() {
        // 禁用返回按钮
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback keeps the delayed launchMain from running after the
        // activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
