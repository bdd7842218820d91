/*
 * Hosts three pages (game board, camera, SGF list) in a ViewPager2 kept in step with a TabLayout,
 * and builds an AhQRecorder whose callbacks are the Ai* handler objects. A shared counter in
 * SharedFlowHolder drives the record button: onEngineStopped moves the counter forward, and the
 * collector set up in initEngineListeners reacts to each value. Value 1 turns recording on, 2
 * keeps the screen awake and moves to the board page, and 3 stops the recorder and writes an SGF
 * file before resetting to 0. onEngineReady hands the recorder to the board and camera fragments,
 * and choosing a language can relaunch the activity.
 */
package cn.garlavik.go.recorder

import android.content.Intent
import android.graphics.PointF
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.core.MainThreadPoster
import app.core.setThrottledClickListener
import app.ui.AppConfigHelper
import app.ui.DeviceVerifier
import app.ui.SpeechSettingsDialog
import app.ui.TtsSpeaker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.analysis.AnalysisMove
import app.recorder.AhQRecorder
import app.recorder.Movement
import app.recorder.ui.BaseFragment
import app.recorder.ui.CameraFragment
import app.recorder.ui.GameFragment
import app.recorder.ui.startActivated
import app.recorder.ui.SgfListFragment
import app.recorder.ui.SharedFlowHolder
import app.util.AppUtils
import java.util.Locale

class PlayWithAIActivity : MainActivity() {

    companion object {
        /**
         * Base page index. The page at TAG_INDEX is the board, TAG_INDEX + 1 is the camera and
         * TAG_INDEX + 2 is the SGF list, following the order of pageSources.
         */
        const val TAG_INDEX = 0
    }

    val boardPanel by lazy { GameFragment() }
    val game by lazy { CameraFragment() }
    /**
     * Loading of saved SGF entries starts in a coroutine the first time this lazy fragment is
     * read, not when the page is shown.
     */
    val sgfFragment by lazy { SgfListFragment().apply { this.launch { loadSgfInto(this@apply) } } }
    val tabTitles by lazy { listOf(getString(R.string.tab_game), getString(R.string.tab_camera), getString(R.string.tab_sgf)) }
    /**
     * The position of each fragment in this list is its page index, and it must match the order of
     * tabTitles.
     */
    val pageSources by lazy { listOf<BaseFragment>(boardPanel, game, sgfFragment) }
    val pagerAdapter by lazy { AiPageAdapter(this, this.supportFragmentManager, lifecycle) }

    val speechButton by lazy { findViewById<ImageView>(R.id.speech) }
    val tabLayout by lazy { findViewById<TabLayout>(R.id.tab_layout) }
    val viewPager by lazy { findViewById<ViewPager2>(R.id.view_pager) }
    /**
     * Each `as` cast needs the handler object to implement the matching function type. A mismatch
     * throws ClassCastException the first time recorder is read.
     */
    val recorder by lazy {
        AhQRecorder(this, AiListCallback(this) as (List<PointF>) -> Unit, AiListUiCallback(this) as (List<PointF>) -> Unit, AiMoveCallback(this) as (Movement) -> Unit,
            AiStringUiCallback(this) as (String) -> Unit, AiIntCallback(this) as (Int) -> Unit, AiUiAction1(this) as () -> Unit, AiUiAction2(this) as () -> Unit, {},
            onHeatMapUpdate = PlayWithAIMovesHandler(this) as (List<AnalysisMove>, Long) -> Unit)
    }

    override fun getEngine(): AhQRecorder = recorder

    override fun getLayoutResId(): Int = R.layout.activity_play_with_ai

    override fun initEngineListeners() {
        speechButton.setThrottledClickListener {
            SpeechSettingsDialog.showSpeechSettings(this@PlayWithAIActivity, AiStartAction(this@PlayWithAIActivity))
        }
        // Tabs are added in list order, so tab index N maps to page N.
        tabTitles.forEach { title ->
            tabLayout.newTab().apply { text = title }.apply {
                tabLayout.addTab(this)
            }
        }
        viewPager.apply {
            adapter = pagerAdapter
        }
        // With three pages the limit is 2, so every page stays alive while the user swipes between
        // them.
        viewPager.offscreenPageLimit = pagerAdapter.itemCount - 1
        // Page and tab are synced both ways. Selecting a tab that is already selected fires
        // onTabReselected, which does nothing, so the two listeners do not call each other in a
        // loop.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabLayout.setScrollPosition(position, positionOffset, false)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }
        })
        // The activity opens on the camera page.
        if (viewPager.currentItem != TAG_INDEX + 1) {
            viewPager.currentItem = TAG_INDEX + 1
        }
        // The collector runs in the activity's coroutine scope through launchIn(this), so it keeps
        // collecting only while that scope is active.
        SharedFlowHolder.counter.onEach {
            when (it) {
                0 -> {
                    recordButton.keepScreenOn = false
                    recordButton.text = getString(R.string.start_play)
                }

                1 -> {
                    recordButton.text = getString(R.string.calibrating)
                    // Recording starts at value 1, and the button shows the calibrating text until
                    // the counter reaches 2.
                    recorder.setRecording(true)
                }

                2 -> {
                    val text = getString(R.string.start_play)
                    TtsSpeaker.speak(text)
                    recordButton.keepScreenOn = true
                    recordButton.text = getString(R.string.stop_play)
                    // The counter is checked again after the 2000 ms delay. If playing was stopped
                    // in the meantime, the counter is no longer 2 and the page stays where it is.
                    launch {
                        delay(2000)
                        if (SharedFlowHolder.counter.value == 2) {
                            if (viewPager.currentItem != TAG_INDEX) {
                                viewPager.currentItem = TAG_INDEX
                            }
                        }
                    }
                }

                3 -> {
                    recordButton.text = getString(R.string.generating)
                    recorder.stopAll()
                    // When the record has no last move node, no file is written. The user sees a
                    // tip and the counter goes straight back to 0.
                    if (recorder.getRecord()?.findLastMoveNode() == null) {
                        MainThreadPoster.post(this@PlayWithAIActivity.application, R.string.tips_detect_empty)
                        SharedFlowHolder.counter.value = 0
                    } else {
                        launch {
                            val file = generateSgf()
                            // The counter is reset even when generateSgf returns null. Only a
                            // non-null file shows the tip, switches to the SGF page and is added
                            // to the top of the list.
                            SharedFlowHolder.counter.value = 0
                            file?.let {
                                MainThreadPoster.post(this@PlayWithAIActivity.application, R.string.tips_generated)
                                if (viewPager.currentItem != TAG_INDEX + 2) {
                                    viewPager.currentItem = TAG_INDEX + 2
                                }
                                sgfFragment.prependFile(file)
                            }
                        }
                    }
                }
            }
        }.launchIn(this)
    }

    /**
     * The camera fragment and the board fragment both receive the same recorder instance.
     */
    override fun onEngineReady() {
        game.engineHolder = recorder
        boardPanel.bindRecorder(recorder)
    }

    /**
     * Acts as a toggle on the counter. From 1 or 2 it moves to 3 so that generation starts, at 3
     * it does nothing, and at any other value it starts a new session.
     */
    override fun onEngineStopped() {
        when (SharedFlowHolder.counter.value) {
            1, 2 -> {
                SharedFlowHolder.counter.value = 3
            }

            3 -> {
                // Generation is already in progress
            }

            else -> {
                // Verification is skipped while recording is active and the last start is within
                // the verify interval. For example, with a 60000 ms interval and a start 30000 ms
                // ago, startActivated runs at once.
                if (isRecording && recordStartTime >= System.currentTimeMillis() - AppConfigHelper.getVerifyIntervalMs()) {
                    launch { startActivated() }
                } else {
                    // The start time is stamped before verification, and startActivated only runs
                    // from inside the verify callback.
                    recordStartTime = System.currentTimeMillis()
                    authHelper.verify {
                        isRecording = true
                        launch { startActivated() }
                        DeviceVerifier.verifyDevice()
                    }
                }
            }
        }
    }

    override fun onBoardSizeChanged(size: Int) {
        // Both the board view and the heat map view take the new size so their grids stay aligned.
        // A view that is null is skipped.
        boardPanel.let {
            it.boardView?.setBoardSize(size.toInt())
            it.heatMapView?.setBoardSize(size.toInt())
        }
    }

    override fun onKomiChanged(komi: Float) {
    }

    /**
     * Each branch changes the locale and relaunches only when the helper returns true. The
     * relaunch uses a fade transition and finishes this instance so only one copy stays on the
     * back stack.
     */
    override fun onLanguageSelected(id: Int) {
        when (id) {
            R.id.sys -> {
                // The system option resets the locale rather than setting a fixed one. The
                // relaunch follows the same rule as the other branches.
                val freshLaunch = AppUtils.resetLocale(this@PlayWithAIActivity)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }

            R.id.rcn -> {
                val freshLaunch = AppUtils.updateLocale(this@PlayWithAIActivity, Locale.SIMPLIFIED_CHINESE)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }

            R.id.rtw -> {
                val freshLaunch = AppUtils.updateLocale(this@PlayWithAIActivity, Locale.TRADITIONAL_CHINESE)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }

            R.id.en -> {
                val freshLaunch = AppUtils.updateLocale(this@PlayWithAIActivity, Locale.ENGLISH)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }

            R.id.ko -> {
                val freshLaunch = AppUtils.updateLocale(this@PlayWithAIActivity, Locale.KOREAN)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }

            R.id.ja -> {
                val freshLaunch = AppUtils.updateLocale(this@PlayWithAIActivity, Locale.JAPANESE)
                if (freshLaunch) {
                    startActivity(Intent(this@PlayWithAIActivity, PlayWithAIActivity::class.java))
                    overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
                    finish()
                }
            }
        }
    }

    override fun onMoveReceived(move: String) {
    }

}
