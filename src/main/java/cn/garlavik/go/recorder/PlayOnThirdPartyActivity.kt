/*
 * Links a physical board seen through the camera to a game running in another app, using a
 * floating board window, screen capture and an accessibility service check. Starting goes
 * onEngineStopped → checkPermissionsThenStart → onActivated. The first onActivated asks for screen
 * capture, and onActivityResult then re-enters the same path, which preloads native libraries,
 * checks the accessibility service and overlay permission, and binds the camera service;
 * onServiceConnected then builds the float window. Game progress is carried by
 * SharedFlowHolder.counter, whose values 0 to 3 are handled by the collector set up in
 * initEngineListeners; state 3 ends in an SGF record prepended to the record page. Board size,
 * komi and the ruleset string are copied into the overlay game and, while its engine thread is
 * alive, posted to that thread's handler. onDestroy tears down the windows, the projection binding
 * and the connector in a fixed order.
 */
package cn.garlavik.go.recorder

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.content.res.Resources
import android.graphics.PointF
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2

import cn.garlavik.aq.go.recorder.core.BoardPointFinder
import cn.garlavik.aq.go.recorder.util.camera.FloatingCameraXService
import cn.garlavik.lib.go.board.BoardView
import cn.garlavik.lib.go.engine.IEngineConfig
import cn.garlavik.projection.service.MediaProjectionConnection
import cn.garlavik.projection.service.MediaProjectionService
import cn.garlavik.projection.service.ProjectionFrames

import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.XXPermissions

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.ui.RestartAppAction
import app.ui.BoardStatusController
import connect.ConnectStats
import app.ui.FloatConfirmWindow
import app.ui.FloatingBoardListener
import app.ui.TtsSpeaker
import app.ui.AppConfigHelper
import app.ui.ToggleBoardClick
import app.ui.TogglePlayColorClick
import app.ui.ToggleRecogniseClick
import app.ui.ChangeTurnClick
import app.ui.SpeechSettingsDialog
import app.ui.ZoomInClick
import app.ui.ZoomOutClick

import app.recorder.AhQRecorder
import app.recorder.Movement
import app.recorder.ServiceNotification
import app.recorder.Connector
import app.ui.SoManager

import app.window.FloatWindow

import app.go.Chain
import app.go.Game
import app.go.Point

import app.util.AppUtils


import app.analytics.AnalyticsEvent

import app.storage.AppStorage

import app.recorder.ui.AntiDisconnectFragment
import app.recorder.ui.BaseFragment
import app.recorder.ui.SharedFlowHolder
import app.recorder.ui.SgfListFragment

import app.core.setThrottledClickListener
import app.ui.NoOpAction
import app.core.PermissionClickListener
import app.core.DeniedClickListener
import app.core.PreferenceUtil
import app.core.MainThreadPoster

/**
 * Also serves as the ServiceConnection for the camera service, so binding and unbinding it drives
 * the float window's lifecycle.
 */
class PlayOnThirdPartyActivity : MainActivity(), ServiceConnection {

    /**
     * Set true only by a successful capture result in onActivityResult; onActivated uses it to
     * choose between asking for capture and starting the camera path.
     */
    var projectionGranted = false

    @JvmField
    var currentBoard: Game? = null

    @JvmField
    var savedBoard: Game? = null

    private val tabTitles by lazy {
        listOf(
            getString(R.string.tab_anti_disconnect),
            getString(R.string.tab_sgf)
        )
    }
    /**
     * Pager page 0; the pager order set in pagerItems decides the tab index of each fragment.
     */
    private val gameStateHolder by lazy { AntiDisconnectFragment() }
    private val recordStore by lazy {
        // The SGF list is filled once, on first access, by a coroutine launched from the fragment.
        SgfListFragment().also { fragment ->
            fragment.launch {
                this@PlayOnThirdPartyActivity.loadSgfInto(fragment)
            }
        }
    }
    /**
     * Index 1 is the record list, which state 3 switches to after writing a file.
     */
    val pagerItems by lazy {
        listOf<BaseFragment>(
            gameStateHolder,
            recordStore
        )
    }
    private val pagerAdapter by lazy { PlayOnThirdPartyPagerAdapter(this, supportFragmentManager, lifecycle) }

    private val speechView: ImageView by lazy { findViewById(R.id.speech) }
    val tabLayout: TabLayout by lazy { findViewById(R.id.tab_layout) }
    val viewPager: ViewPager2 by lazy { findViewById(R.id.view_pager) }

    val boardController: FloatConfirmWindow by lazy { FloatConfirmWindow(application) }
    /**
     * Touching this lazily builds presenter and the recorder too, so first use pulls in the whole
     * connector graph.
     */
    val sceneController: BoardStatusController by lazy {
        BoardStatusController(application, presenter, getEngine(), boardController)
    }

    val coreHelper: BoardPointFinder by lazy {
        BoardPointFinder().apply {
            // The delay action is cast to a plain function type so the finder can call it without
            // knowing the activity.
            coordsSuccessCallback = PlayOnThirdPartyDelayAction(this@PlayOnThirdPartyActivity) as () -> Unit
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_connect_third_party

    val presenter: Connector by lazy {
        Connector(
            this,
            ReadyCallbackInvoker.INSTANCE,
            ReadyActionInvoker.INSTANCE,
            PlayOnThirdPartyStartAction(this),
            PlayOnThirdPartyMovementHandler(this),
            PlayOnThirdPartyIndexHandler(this)
        )
    }

    /**
     * Each list, move, string and int callback holds the activity so recogniser events reach it
     * directly.
     */
    private val recorder: AhQRecorder by lazy {
        AhQRecorder(
            this,
            PlayOnThirdPartyListHandler(this) as (List<PointF>) -> Unit,
            ThirdPartyListCallback(this) as (List<PointF>) -> Unit,
            ThirdPartyMoveCallback(this) as (Movement) -> Unit,
            ThirdPartyStringCallback(this),
            ThirdPartyIntCallback(this) as (Int) -> Unit
        )
    }

    /**
     * getEngine always returns the same lazily built recorder, so every caller shares its
     * recording state.
     */
    override fun getEngine(): AhQRecorder = recorder

    /**
     * 两个棋盘一致时进入对局状态，否则语音提示不一致
     */
    @Synchronized
    fun checkBoardState() {
        // Synchronized on the activity, so two callers cannot compare while the other is
        // mid-check; if either board is still null the check quietly does nothing.
        val current = currentBoard ?: return
        val saved = savedBoard ?: return
        val size = current.boardSize
        // The labelled run lets the inner loops jump to the mismatch path below without leaving
        // the method.
        run compare@{
            if (size == saved.boardSize) {
                for (y in 0 until size) {
                    for (x in 0 until size) {
                        // A point with no chain counts as colour 0, so an empty point only matches
                        // an empty point; two empty 19x19 boards pass all 361 checks.
                        val currentColor: Byte = (current.stoneToChain[Point(x, y)] as Chain?)?.color ?: 0
                        val savedColor: Byte = (saved.stoneToChain[Point(x, y)] as Chain?)?.color ?: 0
                        if (currentColor != savedColor) {
                            return@compare
                        }
                    }
                }
                // State 2 is picked up by the collector in initEngineListeners, which announces the
                // start of play.
                SharedFlowHolder.counter.value = 2
                // Returning here skips the mismatch announcement; a size mismatch, say 19 against
                // 13, falls through to it.
                return
            }
        }
        TtsSpeaker.speak(getString(R.string.game_state_inconsistent))
        // On any mismatch recognition is stopped after the spoken warning, so the user must
        // restart it once the boards agree.
        sceneController.stopRecognise()
    }

    override fun initEngineListeners() {
        // 语音播报按钮
        speechView.setThrottledClickListener {
            SpeechSettingsDialog.showSpeechSettings(this, NoOpAction.INSTANCE)
        }

        // 初始化并关联 ViewPager & TabLayout
        tabTitles.asSequence().map { tabLayout.newTab().setText(it) }.forEach {
            tabLayout.addTab(it)
        }
        viewPager.adapter = pagerAdapter
        // With two pages the limit is 1, keeping both fragments alive so the record list is ready
        // when state 3 switches to it.
        viewPager.offscreenPageLimit = pagerAdapter.itemCount - 1
        // The pager and the tab bar each follow the other: swipes move and select the tab, tab
        // taps set the page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 滑动时同步更新 TabLayout 的滚动位置
                tabLayout.setScrollPosition(position, positionOffset, false)
            }

            override fun onPageSelected(position: Int) {
                // 切换页面时同步选中对应 Tab
                tabLayout.selectTab(tabLayout.getTabAt(position))
            }

        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 选中标签时切换 ViewPager 页面
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // 协程：状态监听器
        SharedFlowHolder.counter.onEach { boardState ->
            when (boardState) {
                0 -> {
                    currentBoard = null
                    savedBoard = null
                }

                1 -> {
                    getEngine().setRecording(true)
                }

                2 -> {
                    TtsSpeaker.speak(getString(R.string.start_play))
                }

                3 -> {
                    getEngine().stopAll()
                    val game = getEngine().getRecord()
                    // A missing record or one without any move counts as empty: the user is told
                    // and the counter goes straight back to 0.
                    if (game == null || game.findLastMoveNode() == null) {
                        MainThreadPoster.post(application, R.string.tips_detect_empty)
                        SharedFlowHolder.counter.value = 0
                    } else {
                        // 生成棋谱文件并切换到棋谱页
                        launch {
                            val file = generateSgf()
                            SharedFlowHolder.counter.value = 0
                            if (file != null) {
                                MainThreadPoster.post(application, R.string.tips_generated)
                                if (viewPager.currentItem != 1) {
                                    viewPager.currentItem = 1
                                }
                                // The new file is put at the top of the list only after the pager
                                // has been moved to the record page.
                                recordStore.prependFile(file)
                            }
                        }
                    }
                }
            }
        }.launchIn(this)
    }

    override fun onBoardSizeChanged(size: Int) {
        // The connector's level is updated first so onServiceConnected later sizes a new board
        // view from it.
        presenter.state.level = size
        val holder = presenter.state.overlay
        holder.gameController.game.addProperty("SZ", size.toString())
        val thread = holder.engine
        if (thread.isAlive) {
            // Size goes to the engine thread as message code 8 with the Int in obj; it is dropped
            // if the thread is not alive.
            val message = thread.handler.obtainMessage(8)
            message.obj = size
            thread.handler.sendMessage(message)
        }
        sceneController.boardView.setBoardSize(size)
    }

    override fun onKomiChanged(komi: Float) {
        val holder = presenter.state.overlay
        holder.gameController.game.addProperty("KM", komi.toString())
        val thread = holder.engine
        if (thread.isAlive) {
            // Komi is posted as message code 9 with the Float in obj, under the same alive check
            // as the size.
            val message = thread.handler.obtainMessage(9)
            message.obj = komi
            thread.handler.sendMessage(message)
        }
    }

    override fun onLanguageSelected(languageId: Int) {
        // Each supported menu id applies its locale and restarts this activity; a failed update or
        // an unknown id leaves the screen as it is.
        val intent = when (languageId) {
            R.id.sys -> if (AppUtils.resetLocale(this)) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            R.id.rcn -> if (AppUtils.updateLocale(
                    this,
                    Locale.SIMPLIFIED_CHINESE
                )
            ) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            R.id.rtw -> if (AppUtils.updateLocale(
                    this,
                    Locale.TRADITIONAL_CHINESE
                )
            ) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            R.id.en -> if (AppUtils.updateLocale(this, Locale.ENGLISH)) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            R.id.ko -> if (AppUtils.updateLocale(
                    this,
                    Locale.KOREAN
                )
            ) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            R.id.ja -> if (AppUtils.updateLocale(
                    this,
                    Locale.JAPANESE
                )
            ) Intent(
                this,
                PlayOnThirdPartyActivity::class.java
            ) else return

            else -> return
        }
        // The new instance is started before finishing this one, with a fade, so the switch shows
        // no blank screen.
        startActivity(intent)
        overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out)
        finish()
    }

    override fun onMoveReceived(position: String) {
        val holder = presenter.state.overlay
        // The received string is stored as the game's ruleset name and forwarded as message code
        // 11.
        holder.gameController.game.setRulesetName(position)
        val thread = holder.engine
        if (thread.isAlive) {
            val message = thread.handler.obtainMessage(11)
            message.obj = position
            thread.handler.sendMessage(message)
        }
    }

    override fun onGameInfoChanged(
        gameName: String?,
        newBlackName: String,
        newWhiteName: String,
        config: IEngineConfig?
    ) {
        // The confirm window is shown only in play mode 2 while the counter is 2, and not shown
        // twice; any other case closes it and drops the reference.
        if (AppStorage.getPlayMode() == 2 && SharedFlowHolder.counter.value == 2) {
            val isAnyVisible = boardController.window?.isShowing == true
            if (!isAnyVisible) {
                boardController.show()
            }
        } else {
            boardController.window?.dismiss()
            boardController.window = null
        }
    }

    override fun onEngineReady() {
        /* Nothing */
    }

    override fun onEngineStopped() {
        // A showing float window is taken to mean connected, so this method toggles between
        // teardown and a new start.
        val isBound = sceneController.floatWindow?.isShowing ?: false
        if (isBound) {
            // 移除已打开的监听service
            try {
                // Unbinding when not bound throws, so the exception is swallowed and teardown goes
                // on.
                unbindService(this)
            } catch (e: Exception) {
                // Ignore exception
            }
            recordButton.text = getString(R.string.start_connect)
            recordButton.isSelected = false
            boardController.window?.dismiss()
            boardController.window = null
            // Dropping every pending message on the controller's handler keeps queued work from
            // touching the windows dismissed next.
            sceneController.handler.removeCallbacksAndMessages(null)
            sceneController.floatWindow?.dismiss()
            sceneController.floatWindow = null
        } else {
            checkPermissionsThenStart()
        }
    }

    /**
     * 未授权录屏时申请录屏权限，否则检查无障碍服务与悬浮窗权限后启动相机服务
     */
    fun onActivated() {
        if (!projectionGranted) {
            val connector = presenter
            // The capture callback is set before the prompt opens so frames can be delivered as
            // soon as capture starts.
            ProjectionFrames.captureCallback = ServiceNotification(connector)
            val activity = connector.activity
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
            if (manager != null) {
                // The request code 10086 is the one onActivityResult matches before using the
                // result.
                activity.startActivityForResult(manager.createScreenCaptureIntent(), 10086)
                val connection = MediaProjectionConnection()
                // The connection is kept in ProjectionFrames so onDestroy can unbind it.
                ProjectionFrames.projectionConnection = connection
                // The projection service is bound while the capture prompt is open.
                // onActivityResult reads it from ProjectionFrames.projectionService.
                activity.bindService(Intent(activity, MediaProjectionService::class.java), connection, Context.BIND_AUTO_CREATE)
            }
        } else {
            launch {
                // Preloading runs on the IO dispatcher only when the state is not yet 3; if it is
                // still not 3 afterwards, nothing else happens.
                if (SoManager.preloadState.value != 3) {
                    withContext(Dispatchers.IO) {
                        SoManager.preload(this@PlayOnThirdPartyActivity)
                    }
                }
                if (SoManager.preloadState.value == 3) {
                    // The accessibility check runs only on API 24 and above; on older versions it
                    // is skipped.
                    if (Build.VERSION.SDK_INT >= 24) {
                        val manager = application.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                        // Enabled services are matched by their exact service id; no manager
                        // counts as not enabled.
                        val isServiceEnabled = manager != null && manager
                            .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC)
                            .any { it.id == "cn.garlavik.aq.go.recorder/.core.AhQConnectService" }
                        if (!isServiceEnabled) {
                            // 无障碍服务未开启时跳转到系统设置
                            val intent = Intent("android.settings.ACCESSIBILITY_SETTINGS")
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            application.startActivity(intent)
                            // After sending the user to settings the start stops here, so the user
                            // must start again once the service is on.
                            return@launch
                        }
                    }
                    // Binding with this activity as the connection makes onServiceConnected build
                    // the float window.
                    val onGranted: () -> Unit = {
                        bindService(
                            Intent(applicationContext, FloatingCameraXService::class.java),
                            this@PlayOnThirdPartyActivity,
                            Context.BIND_AUTO_CREATE
                        )
                    }
                    val onDenied = NoOpAction.INSTANCE
                    val onDeniedForever = NoOpAction.INSTANCE
                    // With overlay permission already granted the camera service is bound at once;
                    // otherwise a dialog that cannot be dismissed by back or outside taps asks
                    // first.
                    if (XXPermissions.isGranted(this@PlayOnThirdPartyActivity, "android.permission.SYSTEM_ALERT_WINDOW")) {
                        onGranted()
                    } else {
                        AlertDialog.Builder(this@PlayOnThirdPartyActivity)
                            .setTitle(getString(R.string.permission_alert_window_title))
                            .setMessage(getString(R.string.permission_alert_window_message))
                            .setPositiveButton(
                                getString(R.string.permission_agree),
                                PermissionClickListener(this@PlayOnThirdPartyActivity, onGranted, onDeniedForever, onDenied, 0)
                            )
                            .setNegativeButton(
                                getString(R.string.permission_refuse),
                                DeniedClickListener(0, onDenied)
                            )
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }

    private fun checkPermissionsThenStart() {
        // The checked path runs when the start has never been allowed or when
        // the verify interval (AppConfigHelper) has passed since the last start. For example, with an interval of
        // 60000 ms and a start 30 s ago, onActivated runs directly and ConnectStats is not called.
        if (!isRecording || recordStartTime < System.currentTimeMillis() - AppConfigHelper.getVerifyIntervalMs()) {
            // The start time is stamped before verification, so the interval counts from this
            // attempt.
            recordStartTime = System.currentTimeMillis()
            authHelper.verify {
                // isRecording becomes true only inside the verify callback.
                isRecording = true
                onActivated()
                ConnectStats.onConnect()
            }
        } else {
            onActivated()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request, a cancelled prompt or missing data clears projectionGranted, so the
        // next start asks for capture again.
        if (requestCode == 10086 && resultCode == RESULT_OK && data != null) {
            projectionGranted = true

            // If the projection service has not connected yet, service setup is skipped but the
            // start path below still runs.
            val svc = ProjectionFrames.projectionService
            if (svc != null) {
                try {
                    val info = svc.notificationProvider
                    val notification = info?.notification
                    if (notification != null) {
                        // From API 29 the three-argument overload declares the media projection
                        // service type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            svc.startForeground(10086, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
                        } else {
                            svc.startForeground(10086, notification)
                        }
                    }
                } catch (t: Throwable) {
                    // A failed foreground start is reported as event 3001 with the exception text
                    // and position, then the code still goes on to get the projection.
                    AnalyticsEvent().apply {
                        this.eventId = "3001"
                        this.addParam("exception", t.toString())
                        this.addParam("position", "startForeground")
                    }.send()
                    t.printStackTrace()
                }

                val mpm = svc.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager

                // The service stops itself when no manager or no projection is available; only a
                // real projection gets an image reader.
                if (mpm == null) {
                    svc.stopSelf()
                } else {
                    val mp = mpm.getMediaProjection(resultCode, data)
                    svc.mediaProjection = mp

                    if (mp != null) {
                        svc.createImageReader()
                    } else {
                        svc.stopSelf()
                    }
                }
            }

            // Re-entering with projectionGranted now true sends onActivated down the library,
            // accessibility and camera path.
            checkPermissionsThenStart()
        } else {
            projectionGranted = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        boardController.window?.dismiss()
        boardController.window = null
        sceneController.handler.removeCallbacksAndMessages(null)
        sceneController.floatWindow?.dismiss()
        sceneController.floatWindow = null

        val connector = presenter
        val context = connector.activity
        // The service reference is cleared before unbinding, so later result handling finds no
        // service.
        ProjectionFrames.projectionService = null
        val connection = ProjectionFrames.projectionConnection
        if (connection != null) {
            try {
                // Unbinding a connection that never connected throws, which is ignored here.
                context.unbindService(connection)
            } catch (e: Exception) {
                // do nothing
            }
        }
        ProjectionFrames.projectionConnection = null
        // The connector is disabled, stopped and released before its overlay engine thread is shut
        // down.
        connector.setEnabled(false)
        connector.stop()
        connector.release()
        connector.state.overlay.engine.shutdown()
    }

    /**
     * The binder itself is not used; the connection event alone switches the button and builds the
     * float window.
     */
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        // 更新按钮状态
        recordButton.text = getString(R.string.stop_connect)
        recordButton.isSelected = true

        // 初始化悬浮窗
        sceneController.floatWindow?.dismiss()
        val fw = FloatWindow<FloatWindow<*>>(application).apply {
            setContentView(R.layout.float_main)

            // Configure layout parameters
            layoutParams.gravity = Gravity.START or Gravity.TOP
            update()

            // Set initial position
            val defaultSizePx = AhQApplication.InstanceHolder.getInstance().resources
                .getDimensionPixelSize(R.dimen.default_board_rect_size)
            // A saved 0 counts as no saved value, and x then falls back to 0 as well.
            val xPos = PreferenceUtil.preferences.getInt("KEY_FLOAT_MAIN_X", 0).takeIf { it != 0 }
                ?: 0
            layoutParams.x = xPos
            update()

            // With no saved y the window sits one default board size above the screen bottom, for
            // example 2400 − 600 = 1800 px.
            val yPos = PreferenceUtil.preferences.getInt("KEY_FLOAT_MAIN_Y", 0).takeIf { it != 0 }
                ?: (Resources.getSystem().displayMetrics.heightPixels - defaultSizePx)
            layoutParams.y = yPos
            update()

            // Set animation style
            layoutParams.windowAnimations = R.style.LeftAnimStyle
            update()
            enableDrag()

            listener = FloatingBoardListener(sceneController)
        }

        sceneController.floatWindow = fw

        // Set up click listeners for float view components
        val floatView = fw.contentView.getChildAt(0) ?: return
        // Uses the level kept by onBoardSizeChanged, so a size chosen before connecting carries
        // into the new board view.
        val boardSize = sceneController.connector.state.level

        // Configure back home
        floatView.findViewById<TextView>(R.id.back_home)?.let { button ->
            button.setThrottledClickListener(RestartAppAction(sceneController))
        }

        // Configure toggle board
        sceneController.toggleBoardButton = floatView.findViewById<ImageView>(R.id.toggle_board).also { view ->
            view.setThrottledClickListener(ToggleBoardClick(sceneController))
        }

        // Board group
        sceneController.boardGroup = floatView.findViewById<Group>(R.id.board_group)

        // Configure color toggle
        sceneController.togglePlayColorBtn = floatView.findViewById<TextView>(R.id.toggle_your_color).also { view ->
            view.setThrottledClickListener(TogglePlayColorClick(sceneController))
        }
        // Stored colour −1 shows "you white"; every other value shows "you black".
        sceneController.togglePlayColorBtn.setText(if (AppStorage.getPlayColor() == -1) R.string.you_white else R.string.you_black)

        // Configure zoom buttons
        floatView.findViewById<ImageView>(R.id.zoom_in)?.let { btn ->
            btn.setThrottledClickListener(ZoomInClick(sceneController))
        }
        floatView.findViewById<ImageView>(R.id.zoom_out)?.let { btn ->
            btn.setThrottledClickListener(ZoomOutClick(sceneController))
        }

        // Recognize button
        sceneController.recogniseButton = floatView.findViewById<TextView>(R.id.toggle_recognise).also { view ->
            view.setThrottledClickListener(ToggleRecogniseClick(sceneController))
        }

        // Info bar and move label
        sceneController.infoBar = floatView.findViewById<ConstraintLayout>(R.id.info_bar)
        sceneController.infoTurnView = floatView.findViewById<TextView>(R.id.turn).also { view ->
            view.setThrottledClickListener(ChangeTurnClick(sceneController))
        }

        // Camera preview
        sceneController.cameraPreview = floatView.findViewById<PreviewView>(R.id.camera_preview)

        // Board view
        sceneController.boardView = floatView.findViewById<BoardView>(R.id.board).apply {
            setBoardSize(boardSize)
            setDrawCoordinateStyle(2)
            setDrawNumberStyle(0)
            setStoneShadowOn(false)
            setStoneSpace(2)
        }

        // Restore saved board rect size
        val rect = Rect.unflattenFromString(PreferenceUtil.getString("KEY_BOARD_RECT_5"))
        if (rect != null) {
            // Board and preview get the same width and height so the drawn board lines up with the
            // camera image.
            val boardParams = sceneController.boardView.layoutParams
            boardParams?.width = rect.width()
            boardParams?.height = rect.height()
            sceneController.boardView.layoutParams = boardParams
            val previewParams = sceneController.cameraPreview.layoutParams
            previewParams?.width = rect.width()
            previewParams?.height = rect.height()
            sceneController.cameraPreview.layoutParams = previewParams
        }

        sceneController.boardMask = floatView.findViewById<TextView>(R.id.board_mask)

        // The window is shown last, after every control and view has been wired.
        sceneController.floatWindow?.show()

    }

    /**
     * Runs when the bound service is lost; it resets the button and closes the window without
     * unbinding.
     */
    override fun onServiceDisconnected(className: ComponentName) {
        // 更新按钮状态
        recordButton.text = getString(R.string.start_connect)
        recordButton.isSelected = false

        sceneController.handler.removeCallbacksAndMessages(null)
        sceneController.floatWindow?.dismiss()
        sceneController.floatWindow = null
    }
}
