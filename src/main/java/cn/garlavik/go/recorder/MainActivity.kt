package cn.garlavik.go.recorder

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.InviteDialog
import app.core.PreferenceUtil
import app.core.setThrottledClickListener
import app.recorder.AhQRecorder
import app.recorder.PicodetPool
import app.recorder.StoragePaths
import app.recorder.ui.ABConfigFindListener
import app.recorder.ui.BaseActivity
import app.recorder.ui.BindPromptAction
import app.recorder.ui.DownloadProgressCollector
import app.recorder.ui.DownloadProgressCollector2
import app.recorder.ui.LinearLayoutClickAction
import app.recorder.ui.ModelDownloadCollector
import app.recorder.ui.NoticeDismissHandler
import app.recorder.ui.NoticeListHandler
import app.recorder.ui.NoticeTapHandler
import app.recorder.ui.PerformClickAction
import app.recorder.ui.RecorderNoticeFindListener
import app.recorder.ui.SettingsDialogAction
import app.recorder.ui.SoDownloadContinuation
import app.recorder.ui.StartEngineAction
import app.recorder.ui.TextViewClickAction
import app.ui.AuthHelper
import app.ui.KeyConfigSaveAction
import app.ui.NoOpAction
import app.ui.SoManager
import app.ui.UpdateCheckAction
import app.widget.NoticeSwitcher
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.go.recorder.manager.ABConfig
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice
import cn.garlavik.lib.go.engine.IEngineConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The base of the three main screens (record only, play with AI, play on another app). It is a
 * coroutine scope through BaseActivity, which the model preload runs in.
 *
 * It holds what the screens share: the main button (start and stop, behind the licence check), the
 * settings button, the engine's state line, the notice banner, the menu (language, tutorial,
 * invite friends, about), and the engine start (the remote A/B config first, then the engine
 * the settings name).
 */
abstract class MainActivity : BaseActivity() {
    /** The notices found in the store, in the order the notice banner shows them. */
    @JvmField
    val noticeList = ArrayList<RecorderProNotice>()

    /** The notice banner of the screen's layout (R.id.notice_layout). */
    @JvmField
    val noticeLayout: Lazy<RelativeLayout> = lazy { findViewById<RelativeLayout>(R.id.notice_layout)!! }

    /** The banner's switching text (R.id.notice_switcher). */
    val noticeSwitcher: NoticeSwitcher by lazy { findViewById<NoticeSwitcher>(R.id.notice_switcher)!! }

    /** The main button: starts and stops recording (or play, or the connection). */
    val recordButton: TextView by lazy { findViewById<TextView>(R.id.record) }

    /** Opens the game and engine settings. */
    val settings: ImageView by lazy { findViewById<ImageView>(R.id.settings) }

    /** The engine's state; a tap on it opens the settings too. */
    val engineState: TextView by lazy { findViewById<TextView>(R.id.engine_state) }

    /** The licence check the main button runs before a start. */
    @JvmField
    val authHelper = AuthHelper(this, BindPromptAction(this) as () -> Unit, { isRecording = false })

    /** A start passed the licence check (reset when the check fails). */
    @JvmField
    var isRecording = false

    /** When the last start was tried; the licence check runs again once it is older than the interval. */
    @JvmField
    var recordStartTime = 0L

    abstract fun getLayoutResId(): Int

    /** The recorder (camera or screen) and the engine behind it. */
    abstract fun getEngine(): AhQRecorder

    /** The screen's own views and listeners. */
    abstract fun initEngineListeners()

    /** The engine has started. */
    abstract fun onEngineReady()

    /** The main button was pressed (behind the native check). */
    abstract fun onEngineStopped()

    /** A language item of the menu was chosen. */
    abstract fun onLanguageSelected(id: Int)

    abstract fun onBoardSizeChanged(boardSize: Int)

    abstract fun onKomiChanged(komi: Float)

    /** The rule changed in the settings. */
    abstract fun onMoveReceived(move: String)

    /** The settings were saved: the rule, the players and the engine config. */
    open fun onGameInfoChanged(rule: String?, blackName: String, whiteName: String, config: IEngineConfig?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initView()
    }

    /**
     * The shared parts: the buttons, the notice banner, the download dialogs, the screen's own
     * views, then the notices and the A/B config, after which the engine starts.
     */
    open fun initView() {
        recordButton.setThrottledClickListener(TextViewClickAction(this))
        settings.setThrottledClickListener(SettingsDialogAction(this))
        findViewById<View>(R.id.account).setThrottledClickListener(LinearLayoutClickAction(this) as (View) -> Unit)
        engineState.setThrottledClickListener(PerformClickAction(this) as (View) -> Unit)
        noticeSwitcher.setThrottledClickListener(NoticeTapHandler(this) as (View) -> Unit)
        findViewById<View>(R.id.notice_close).setThrottledClickListener(NoticeDismissHandler(this) as (View) -> Unit)
        initEngineListeners()
        updateEngineState()

        PicodetPool.stateFlow.onEach(ModelDownloadCollector(this, null) as suspend (Int) -> Unit).launchIn(this)
        PicodetPool.progressFlow.onEach(DownloadProgressCollector(this, null) as suspend (Float) -> Unit).launchIn(this)
        SoManager.preloadState.onEach(SoDownloadContinuation(this, null) as suspend (Int) -> Unit).launchIn(this)
        SoManager.preloadProgress.onEach(DownloadProgressCollector2(this, null) as suspend (Float) -> Unit).launchIn(this)

        // The notices of the banner, and the A/B config that decides whether the engine starts.
        BmobQuery<RecorderProNotice>().findObjects(RecorderNoticeFindListener(NoOpAction.INSTANCE as () -> Unit, NoticeListHandler(this)))
        val startEngine = StartEngineAction(this) as () -> Unit
        BmobQuery<ABConfig>().findObjects(ABConfigFindListener(UpdateCheckAction(this, startEngine), KeyConfigSaveAction(this, startEngine)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sys, R.id.rcn, R.id.rtw, R.id.en, R.id.ko, R.id.ja -> onLanguageSelected(item.itemId)
            R.id.tutorial -> MarkdownActivity.IntentLauncher.start(this, getString(R.string.menu_tutorial), getString(R.string.tutorial))
            R.id.invite -> InviteDialog(this).show()
            R.id.about -> startActivity(Intent(this, AboutActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Shows the engine's state: starting, ready (its session running), or stopped. */
    fun updateEngineState() {
        val engine = getEngine().engineState.recordingState.engine
        engineState.text = getString(
            when {
                engine.isReady() -> R.string.engine_state_loading
                engine.engineReady && engine.engine?.idle == false -> R.string.engine_state_ready
                else -> R.string.engine_state_suspend
            }
        )
    }

    /** Writes the recorded game into a new SGF file of the SGF list; null when there is no game or it fails. */
    suspend fun generateSgf(): File? {
        val sgf = getEngine().getRecord()?.toSgfString() ?: return null
        return withContext(Dispatchers.IO) {
            writeSgf(sgf).also { if (it != null) PreferenceUtil.putString("KEY_RECORDING_SGF", "") }
        }
    }

    /**
     * The game the recorder saved as it went (KEY_RECORDING_SGF) and that was never written out,
     * for example because the app stopped while recording: written into a new SGF file of the list.
     * Null when there is none.
     */
    suspend fun loadSgfFile(): File? = withContext(Dispatchers.IO) {
        val sgf = PreferenceUtil.getString("KEY_RECORDING_SGF")
        if (sgf.isEmpty()) {
            null
        } else {
            writeSgf(sgf).also { if (it != null) PreferenceUtil.putString("KEY_RECORDING_SGF", "") }
        }
    }

    private fun writeSgf(sgf: String): File? = try {
        val dir = File(StoragePaths.getDocumentsDirectory())
        dir.mkdirs()
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        var file = File(dir, "$name.sgf")
        var n = 1
        while (file.exists()) {
            file = File(dir, "${name}_${n++}.sgf")
        }
        file.writeText(sgf)
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    companion object {
        const val NONE = 0
    }
}
