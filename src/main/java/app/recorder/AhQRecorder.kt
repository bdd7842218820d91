/*
 * Runs live board recording on its own HandlerThread and swaps the analysis engine attached to a
 * RecorderCore. Each tick hands the core, the activity, the stored callbacks and two poll actions
 * to RecorderCore.record. setRecording(true) resets recognition and the board, then posts the
 * first tick. setRecording(false) clears points and counters and drops every pending handler
 * message. startEngine shuts down the core's AnalysisThread and installs a new one around a client
 * picked by config type. toggleAnalyse and stopAll gate analysis, and uploadSgf serializes the
 * current game.
 */
package app.recorder

import android.graphics.PointF
import android.os.Handler
import android.os.HandlerThread
import app.analysis.AnalysisMove
import app.analysis.AnalysisThread
import app.core.MainThreadPoster
import app.core.PreferenceUtil
import app.core.ServiceHolder
import app.game.ForwardingListener
import app.listener.ExitListener
import app.recorder.ui.BaseActivity
import app.recorder.ui.liveUpload
import app.sgf.SgfGame
import app.ui.SoManager
import cn.garlavik.go.recorder.MainActivity
import cn.garlavik.go.recorder.R
import cn.garlavik.lib.go.engine.IEngineConfig
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig
import engine.LocalKataGoClient
import engine.RemoteKataGoClient
import engine.RemoteKataVipClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Most callbacks are only stored and later passed to RecorderCore.record by tickRunnable;
 * onAnalyseEnable and onAnalyseDisable go instead to the core's onStart and onStop hooks in init.
 */
class AhQRecorder(
    activity: MainActivity,
    private val onStonesUpdate: (List<PointF>) -> Unit,
    private val onBoardChange: (List<PointF>) -> Unit,
    private val onMove: (Movement) -> Unit,
    private val onStoneRecognize: (String) -> Unit = StringCheck.stringValidator as (String) -> Unit,
    private val onVisitCount: (Int) -> Unit,
    private val onAnalyseStart: () -> Unit = NoOpAction.INSTANCE as () -> Unit,
    private val onAnalyseStop: () -> Unit = ResetAction.INSTANCE as () -> Unit,
    private val onAnalyseEnable: () -> Unit = ClearAction.INSTANCE as () -> Unit,
    private val onAnalyseDisable: () -> Unit = EmptyAction2.INSTANCE,
    private val onHeatMapUpdate: (List<AnalysisMove>, Long) -> Unit = NoOpPairAction.INSTANCE
) {
    /**
     * Kept as BaseActivity; it supplies the application context for posted messages, the scope for
     * uploadSgf's coroutine and the context for engine clients.
     */
    private val activity: BaseActivity = activity
    @JvmField
    val engineState: RecorderCore = RecorderCore()
    private val handlerThread = HandlerThread("AhQRecorder")
    @JvmField
    val handler: Handler

    init {
        handlerThread.start()
        // A HandlerThread has no looper until start(), so the thread must be started first; ticks
        // posted here then run off the main thread.
        handler = Handler(handlerThread.looper)
        // Analysis switched on and off (toggleAnalyse) is told through the core.
        engineState.onStart = onAnalyseEnable
        engineState.onStop = onAnalyseDisable
    }

    /** One recording tick: the newest camera frame through recognition (RecorderCore.record). */
    @JvmField
    val tickRunnable = Runnable {
        RecorderCore.record(engineState, activity, onStonesUpdate, onMove, onStoneRecognize, onVisitCount, onAnalyseStart,
            onAnalyseStop, onHeatMapUpdate, PollSlowAction(this), PollFastAction(this), onBoardChange)
    }

    fun getRecord(): SgfGame? {
        return engineState.recordingState.gameController.game
    }

    /**
     * The old engine's color and analysis flag are read before it is replaced, so they can be
     * handed to EngineStartListener along with the load and suspend callbacks.
     */
    fun startEngine(
        engineConfig: IEngineConfig,
        onLoadSuccess: () -> Unit,
        onLoadFailed: () -> Unit,
        onSuspend: () -> Unit
    ) {
        val currentState = engineState
        val previousColor = currentState.recordingState.engine.color
        val wasAnalysisActive = currentState.recordingState.engine.analysisActive
        val exitListener = ExitListener(activity, engineConfig, onSuspend)
        
        // Only these three config types are handled; any other gives null, and the non-null
        // assertion below then throws after the old engine has already been shut down.
        val newEngine = when (engineConfig) {
            is LocalKataGoConfig -> LocalKataGoClient(activity, engineConfig, SoManager.soDir.absolutePath, exitListener)
            is RemoteIKataGoConfig -> RemoteKataGoClient(engineConfig, exitListener)
            is RemoteKataVIPConfig -> RemoteKataVipClient(engineConfig, exitListener)
            else -> null
        }
        
        currentState.recordingState.engine.shutdown()
        val analysisThread = AnalysisThread()
        currentState.recordingState.engine = analysisThread
        analysisThread.engine = newEngine
        // The client and the new AnalysisThread share the thread's state object.
        newEngine!!.analysis = analysisThread.state
        
        val engineStartListener = EngineStartListener(
            currentState.recordingState,
            engineConfig,
            wasAnalysisActive,
            previousColor,
            activity,
            onLoadSuccess,
            onLoadFailed,
            onSuspend
        )
        // Listeners are added only when an equal one is not already registered.
        if (!currentState.recordingState.engine.listeners.contains(engineStartListener)) {
            currentState.recordingState.engine.listeners.add(engineStartListener)
        }
        
        val reportSink = ReportSink(currentState.recordingState)
        if (!currentState.recordingState.engine.state.listeners.contains(reportSink)) {
            currentState.recordingState.engine.state.listeners.add(reportSink)
        }
        
        // start() must run before the Handler is built on the thread's looper; message 1 is sent
        // only if the thread is alive.
        if (!currentState.recordingState.engine.isReady() && !currentState.recordingState.engine.engineReady) {
            currentState.recordingState.engine.start()
            currentState.recordingState.engine.handler = Handler(currentState.recordingState.engine.looper, currentState.recordingState.engine)
            currentState.recordingState.engine.stopped = false
            if (currentState.recordingState.engine.isAlive) {
                currentState.recordingState.engine.handler.sendMessage(
                    currentState.recordingState.engine.handler.obtainMessage(1)
                )
            }
        }
        
        val boardController = currentState.recordingState.gameController
        // Moves made on the board controller are forwarded to the new engine together with the
        // core's engine callback.
        boardController.moveListener = ForwardingListener(
            currentState.recordingState.engine,
            boardController.board,
            currentState.recordingState.engineCallback
        )
    }

    /**
     * Disabling always goes through. Enabling is refused with a posted message, leaving state
     * unchanged, when the engine reports isReady() (engine_loading) or when analysis is not
     * running (engine_suspend).
     */
    fun toggleAnalyse(enable: Boolean) {
        val state = engineState
        var shouldEnable = false
        
        if (enable) {
            if (state.recordingState.engine.isReady()) {
                val appContext = activity.application
                MainThreadPoster.post(appContext, R.string.engine_loading)
                return
            }
            if (!state.recordingState.isAnalysisRunning()) {
                val appContext = activity.application
                MainThreadPoster.post(appContext, R.string.engine_suspend)
                return
            }
            shouldEnable = true
        }
        
        state.setAnalysing(shouldEnable)
    }

    fun setRecording(shouldRecord: Boolean) {
        val state = engineState
        // When the core is ready, an empty marker file named "<millis>_Start" or "<millis>_Stop"
        // is written to the log directory.
        if (state.ready) {
            val logDir = StoragePaths.getLogDirectory()
            val timestamp = System.currentTimeMillis()
            val logFile = if (shouldRecord) {
                File(logDir, "${timestamp}_Start")
            } else {
                File(logDir, "${timestamp}_Stop")
            }
            logFile.writeText("")
        }
        
        if (shouldRecord) {
            // Device info is written on the IO dispatcher in the service's coroutine scope, and
            // only when the core is ready.
            if (state.ready) {
                (ServiceHolder.service.value as CoroutineScope).launch(Dispatchers.IO, block = DeviceInfoWriter(null) as suspend CoroutineScope.() -> Unit)
            }
            // Starting clears the flags, the start time, the recognizer and the board, so a new
            // recording does not inherit earlier recognition.
            state.flagOne = false
            state.flagTwo = false
            state.flagThree = false
            state.flagFive = false
            state.recordStart = 0L
            state.recognizer.reset()
            state.recordingState.gameController.resetBoard()
        } else {
            // Stopping replaces points with a new empty list and zeroes the counters.
            state.points = ArrayList()
            state.countOne = 0
            state.countTwo = 0
            state.countThree = 0
            state.flagFour = false
        }
        
        // Set before posting, so the check below sees true.
        state.recording = shouldRecord
        if (shouldRecord) {
            // Points are cleared only on stop, so any points still held are pushed to the UI at
            // once.
            if (state.points.isNotEmpty()) {
                onStonesUpdate(state.points)
            }
            // Removing first keeps at most one tick pending when recording is started twice.
            handler.removeCallbacks(tickRunnable)
            if (state.recording) {
                handler.postDelayed(tickRunnable, 1L)
            }
        } else {
            // Removes the tick and every other message on this handler.
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun setHeatMapVisible(visible: Boolean) {
        val boardController = engineState.recordingState.gameController
        // With no board listener set, the flag is ignored.
        boardController.boardListener?.let {
            it.setSoundEnabled(visible)
        }
    }

    /**
     * Recording is stopped only if it is running, and analysis is switched off only when needsSync
     * is set.
     */
    fun stopAll() {
        if (engineState.recording) {
            setRecording(false)
        }
        if (engineState.recordingState.needsSync) {
            toggleAnalyse(false)
        }
    }

    fun uploadSgf() {
        // Live upload is on when the preference has never been set. A null record, meaning no
        // game, is passed to liveUpload as empty text.
        if (PreferenceUtil.getBoolean("KEY_ENABLE_LIVE", true)) {
            // Serializing and uploading run in a coroutine launched on the activity.
            activity.launch {
                val record = engineState.recordingState.gameController.game?.toSgfString()
                liveUpload(record.orEmpty())
            }
        }
    }
}
