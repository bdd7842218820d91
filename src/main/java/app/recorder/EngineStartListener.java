/*
 * Turns engine lifecycle events into engine setup and UI callbacks. When the engine is ready,
 * onEngineReady pushes the current game's board size, ruleset and komi to the analysis thread as
 * handler messages, applies the playout doubling advantage and re-shows the current node. It then
 * optionally starts analysis and finally posts onEngineLoadSuccess to the UI thread. The failure
 * and suspend events only forward their callbacks through CallbackRunnable, so every callback runs
 * on the activity's main thread whichever thread reports the event.
 */
package app.recorder;

import android.app.Activity;
import android.os.Message;

import app.analysis.AnalysisListener;
import app.analysis.AnalysisThread;
import app.recorder.ui.BaseActivity;


import cn.garlavik.lib.go.engine.IEngineConfig;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EngineStartListener implements AnalysisListener {
    public final GameController controller;
    public final IEngineConfig engineConfig;
    public final boolean startAnalysis;
    /**
     * Colour sent with the start-analysis message when startAnalysis is set. It is fixed at
     * construction rather than read from the board.
     */
    public final byte analyzeColor;
    public final BaseActivity activity;
    public final Function0<Unit> onEngineLoadSuccess;
    public final Function0<Unit> onEngineFailed;
    public final Function0<Unit> onEngineSuspend;

    public EngineStartListener(GameController controller, IEngineConfig engineConfig, boolean startAnalysis, byte analyzeColor, BaseActivity activity, Function0<Unit> onEngineLoadSuccess, Function0<Unit> onEngineFailed, Function0<Unit> onEngineSuspend) {
        this.controller = controller;
        this.engineConfig = engineConfig;
        this.startAnalysis = startAnalysis;
        this.analyzeColor = analyzeColor;
        this.activity = activity;
        this.onEngineLoadSuccess = onEngineLoadSuccess;
        this.onEngineFailed = onEngineFailed;
        this.onEngineSuspend = onEngineSuspend;
    }

    @Override
    public final void onEngineReady() {
        GameController controller = this.controller;
        AnalysisThread analysisThread = controller.engine;
        int boardSize = controller.gameController.game.getBoardSize();
        // Each send is skipped when the analysis thread is not alive, yet onEngineLoadSuccess is
        // still posted at the end.
        if (analysisThread.isAlive()) {
            // message 8 carries the board size
            Message messageObtainMessage = analysisThread.handler.obtainMessage(8);
            messageObtainMessage.obj = Integer.valueOf(boardSize);
            analysisThread.handler.sendMessage(messageObtainMessage);
        }
        AnalysisThread analysisThread2 = controller.engine;
        String rulesetName = controller.gameController.game.getRulesetName();
        if (analysisThread2.isAlive()) {
            // message 11 carries the ruleset name
            Message messageObtainMessage2 = analysisThread2.handler.obtainMessage(11);
            messageObtainMessage2.obj = rulesetName;
            analysisThread2.handler.sendMessage(messageObtainMessage2);
        }
        AnalysisThread analysisThread3 = controller.engine;
        float komi = controller.gameController.game.getKomi();
        if (analysisThread3.isAlive()) {
            // message 9 carries the komi
            Message messageObtainMessage3 = analysisThread3.handler.obtainMessage(9);
            messageObtainMessage3.obj = Float.valueOf(komi);
            analysisThread3.handler.sendMessage(messageObtainMessage3);
        }
        IEngineConfig iEngineConfig = this.engineConfig;
        // Only LocalKataGoConfig supplies a value; any other config starts from 0.
        // setPlayoutDoublingAdvantage may still clamp that value, e.g. game style 4 turns 0 into
        // 0.38.
        float playoutDoublingAdvantage = iEngineConfig instanceof LocalKataGoConfig ? ((LocalKataGoConfig) iEngineConfig).mPDA : 0.0f;
        controller.setPlayoutDoublingAdvantage(controller.gameStyle, playoutDoublingAdvantage);
        app.game.GameController gameController = controller.gameController;
        gameController.showNode(gameController.currentNode);
        // The start request goes last onto the same handler queue, so it reaches the engine after
        // the size, ruleset, komi and parameter messages.
        if (this.startAnalysis) {
            AnalysisThread analysisThread4 = controller.engine;
            if (analysisThread4.isAlive()) {
                Message messageObtainMessage4 = analysisThread4.handler.obtainMessage(2);
                messageObtainMessage4.obj = Byte.valueOf(this.analyzeColor);
                analysisThread4.handler.sendMessage(messageObtainMessage4);
            }
        }
        CallbackRunnable callbackRunnable = new CallbackRunnable(1, this.onEngineLoadSuccess);
        this.activity.runOnUiThread(callbackRunnable);
    }

    @Override
    public final void onEngineFailed() {
        Function0<Unit> function0 = this.onEngineFailed;
        Activity activity = this.activity;
        // Type 28 takes CallbackRunnable's default branch; only the reported parameter name
        // differs.
        activity.runOnUiThread(new CallbackRunnable(28, function0));
    }

    @Override
    public final void onEngineSuspend() {
        CallbackRunnable callbackRunnable = new CallbackRunnable(0, this.onEngineSuspend);
        this.activity.runOnUiThread(callbackRunnable);
    }
}
