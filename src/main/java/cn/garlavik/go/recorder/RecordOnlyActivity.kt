/*
 * Runs a Go recording screen with a three-page pager (board, camera, SGF list) around an
 * AhQRecorder engine, and drives each session through the shared counter flow. The counter goes
 * through idle 0, calibrating 1, recording 2 and generating 3. The speech-settings dialog starts a
 * session from 0, and onEngineStopped moves 1 or 2 to 3. The collector in initEngineListeners
 * updates the record button and switches pages for each value. At 3 it stops the engine, writes an
 * SGF and resets to 0. onEngineReady hands the engine to the camera and board pages, and a
 * language choice restarts the activity only when the locale actually changed.
 */
package cn.garlavik.go.recorder

import android.content.Intent
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.graphics.PointF
import app.analysis.AnalysisMove
import app.recorder.AhQRecorder
import app.recorder.Movement
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui.AppConfigHelper
import app.ui.DeviceVerifier
import app.ui.SpeechSettingsDialog
import app.ui.TtsSpeaker
import app.recorder.ui.CameraFragment
import app.recorder.ui.GameFragment
import app.recorder.ui.SgfListFragment
import app.recorder.ui.SharedFlowHolder
import app.core.MainThreadPoster
import app.core.setThrottledClickListener
import app.recorder.ui.startActivated
import app.util.AppUtils

class RecordOnlyActivity : MainActivity() {

    val gameController by lazy {
        CameraFragment()
    }

    val boardPanel by lazy {
        GameFragment()
    }

    /**
     * The SGF list starts loading its files into itself as soon as it is first accessed, using
     * this activity's coroutine scope; the lazy delegate builds it once, so the load runs once.
     */
    private val sgfFragment by lazy {
        SgfListFragment().apply {
            launch {
                loadSgfInto(this@apply)
            }
        }
    }

    private val tabTitles by lazy {
        listOf(
            getString(R.string.tab_game),
            getString(R.string.tab_camera),
            getString(R.string.tab_sgf)
        )
    }

    /**
     * The tab titles follow the same order, and the page indexes used below assume it: 0 is the
     * board, 1 the camera and 2 the SGF list.
     */
    val pages by lazy {
        listOf(boardPanel, gameController, sgfFragment)
    }

    private val pagerAdapter by lazy {
        RecordOnlyPagerAdapter(this, supportFragmentManager, lifecycle)
    }

    private val speechButton by lazy {
        findViewById<ImageView>(R.id.speech)
    }

    private val tabLayout by lazy {
        findViewById<TabLayout>(R.id.tab_layout)
    }

    val viewPager by lazy {
        findViewById<ViewPager2>(R.id.view_pager)
    }

    // 录制引擎及其回调
    private val recorder by lazy {
        // Each handler object is cast to the function type the recorder expects for that callback
        // slot, and the empty lambda fills one slot with a no-op.
        AhQRecorder(this, RecordOnlyMovesHandler(this) as (List<PointF>) -> Unit, RecordOnlyListHandler(this) as (List<PointF>) -> Unit,
            RecordOnlyMovementHandler(this) as (Movement) -> Unit, RecordOnlyMessageHandler(this) as (String) -> Unit,
            RecordOnlyIndexHandler(this) as (Int) -> Unit, RecordOnlyUiAction(this) as () -> Unit, RecordOnlyUiRunnable(this) as () -> Unit, {},
            onHeatMapUpdate = RecordOnlyMovesLaunch(this) as (List<AnalysisMove>, Long) -> Unit)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_record_only
    }

    override fun getEngine(): AhQRecorder {
        return recorder
    }

    override fun initEngineListeners() {
        speechButton.setThrottledClickListener {
            SpeechSettingsDialog.showSpeechSettings(this) {
                // Confirming the dialog starts a session only from idle (0): it stops any running
                // work, moves to state 1 and enables recording and analysis. In any other state
                // the confirmation changes nothing.
                when (SharedFlowHolder.counter.value) {
                    0 -> {
                        getEngine().stopAll()
                        SharedFlowHolder.counter.value = 1
                        getEngine().setRecording(true)
                        getEngine().toggleAnalyse(true)
                    }
                }
            }
        }

        // 设置 Tab 布局
        tabTitles.asSequence().map { tabLayout.newTab().setText(it) }.forEach(tabLayout::addTab)

        // 设置 ViewPager2
        viewPager.adapter = pagerAdapter

        // 设置预加载页面数量
        viewPager.offscreenPageLimit = pagerAdapter.itemCount - 1

        // 根据 ViewPager2 切换页面更新 Tab
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // 在页面滚动过程中会多次调用
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Passing false keeps the selected tab unchanged while only the indicator follows
                // the scroll offset.
                tabLayout.setScrollPosition(position, positionOffset, false)
            }

            // 页面真正被选中时会调用一次
            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(tabLayout.getTabAt(position), true)
            }
        })
        // Together with the page callback this keeps tab and pager in sync both ways. Selecting a
        // tab sets currentItem, which fires onPageSelected, and re-selecting the current tab lands
        // in the empty onTabReselected, so the two never loop.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 默认切到相机页
        if (viewPager.currentItem != 1) {
            viewPager.currentItem = 1
        }

        // 监听状态
        SharedFlowHolder.counter.onEach {
            // This runs for each counter value emitted while the collector lives in this
            // activity's scope.
            when (it) {
                0 -> {
                    recordButton.keepScreenOn = false
                    recordButton.text = getString(R.string.start_record)
                }

                1 -> {
                    recordButton.text = getString(R.string.calibrating)
                    // Recording is enabled here too, so reaching state 1 by any path turns it on.
                    getEngine().setRecording(true)
                }

                2 -> {
                    TtsSpeaker.speak(getString(R.string.start_play))
                    recordButton.keepScreenOn = true
                    recordButton.text = getString(R.string.stop_record)

                    // 切换到盘面
                    launch {
                        // After two seconds the view jumps to the board page only if the session
                        // is still in state 2, so a session that stopped during the wait keeps its
                        // current page.
                        delay(2000)
                        if (SharedFlowHolder.counter.value == 2 && viewPager.currentItem != 0) {
                            viewPager.currentItem = 0
                        }
                    }
                }

                3 -> {
                    recordButton.text = getString(R.string.generating)

                    // 停止所有
                    getEngine().stopAll()

                    // 生成SGF文件
                    val content = getEngine().getRecord()
                    // A missing record, or one with no move node, counts as empty: the user gets a
                    // tip and the state returns to idle without writing a file.
                    if (content == null || content.findLastMoveNode() == null) {
                        MainThreadPoster.post(application, R.string.tips_detect_empty)
                        SharedFlowHolder.counter.value = 0
                    } else {
                        launch {
                            val file = generateSgf()
                            // The counter returns to 0 whether or not generateSgf produced a file.
                            // Only a non-null file shows the tip, switches to the SGF page and is
                            // put at the top of the list.
                            SharedFlowHolder.counter.value = 0

                            if (file != null) {
                                MainThreadPoster.post(application, R.string.tips_generated)

                                // 添加到列表
                                if (viewPager.currentItem != 2) {
                                    viewPager.currentItem = 2
                                }
                                sgfFragment.prependFile(file)
                            }
                        }
                    }
                }
            }
        }.launchIn(this)
    }

    override fun onEngineReady() {
        // The camera page and the board page both receive the same engine instance.
        gameController.engineHolder = getEngine()
        boardPanel.bindRecorder(getEngine())
    }

    override fun onEngineStopped() {
        val count = SharedFlowHolder.counter.value
        when (count) {
            // States 1 and 2 both move to 3, which makes the collector generate the SGF. State 3
            // is left alone, so a stop that arrives during generation does not start a second one.
            1 -> {
                // 生成SGF文件
                SharedFlowHolder.counter.value = 3
            }

            2 -> {
                // 生成SGF文件
                SharedFlowHolder.counter.value = 3
            }

            3 -> {
            }

            else -> {
                // When idle, verification runs again if not yet recording or if recordStartTime is
                // older than the configured interval. For example, with 600000 ms, a start 11
                // minutes ago re-verifies, while one 5 minutes ago goes straight to
                // startActivated.
                if (!isRecording || recordStartTime < (System.currentTimeMillis() - AppConfigHelper.getVerifyIntervalMs())) {
                    // 记录开始时间
                    recordStartTime = System.currentTimeMillis()
                    // isRecording is set, and startActivated runs, only inside the verify
                    // callback, and device verification follows it.
                    authHelper.verify {
                        isRecording = true

                        launch {
                            startActivated()
                        }

                        // 校验设备
                        DeviceVerifier.verifyDevice()
                    }
                } else {
                    launch {
                        startActivated()
                    }
                }
            }
        }
    }

    override fun onLanguageSelected(id: Int) {
        val intent = Intent(this, RecordOnlyActivity::class.java)
        when (id) {
            // Each choice restarts this activity only when the locale call returns true; otherwise
            // the method returns and the current screen stays as it is.
            R.id.rcn -> if (AppUtils.updateLocale(this, Locale.SIMPLIFIED_CHINESE)) startActivity(intent) else return
            R.id.rtw -> if (AppUtils.updateLocale(this, Locale.TRADITIONAL_CHINESE)) startActivity(intent) else return
            R.id.en -> if (AppUtils.updateLocale(this, Locale.ENGLISH)) startActivity(intent) else return
            R.id.sys -> if (AppUtils.resetLocale(this)) startActivity(intent) else return
            R.id.ja -> if (AppUtils.updateLocale(this, Locale.JAPANESE)) startActivity(intent) else return
            R.id.ko -> if (AppUtils.updateLocale(this, Locale.KOREAN)) startActivity(intent) else return
            else -> return
        }
        // The fade transition applies to the new instance, and finish removes this one, so only
        // the restarted activity remains.
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
        finish()
    }

    override fun onBoardSizeChanged(boardSize: Int) {
        // The board and heat-map views are nullable, so the new size is applied only to those that
        // exist.
        boardPanel.boardView?.boardSize = boardSize
        boardPanel.heatMapView?.boardSize = boardSize
    }

    override fun onKomiChanged(komi: Float) {
    }

    override fun onMoveReceived(move: String) {
    }
}
