/*
 * Pushes a chosen board size, ruleset, komi and handicap into the current game record, and into
 * the analysis thread where that thread is alive, then refreshes the activity's engine display.
 * Size, ruleset and komi each follow the same two steps. The value is first written to the game's
 * SGF property holder. Only if the AnalysisThread is alive, a handler message whose obj carries
 * the new value is then posted. SaveEngineSettings passes an instance as the first callback of
 * startEngine, so all four values it captured are applied together in one call.
 */
package app.recorder.ui;

import android.os.Message;

import app.analysis.AnalysisThread;
import app.recorder.AhQRecorder;
import app.recorder.GameController;
import app.sgf.SgfPropertyHolder;
import cn.garlavik.go.recorder.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Takes no arguments (arity 0) and returns Unit; all inputs are captured by the constructor.
 */
public final class ApplyBoardSettings extends Lambda implements Function0 {
    public final MainActivity activity;
    public final int boardSize;
    public final String rule;
    public final float komi;
    public final int handicap;
    /**
     * Shared holder whose element is read when invoke runs, not at construction, so it sees
     * whatever value the creator stored before this runs.
     */
    public final Ref.FloatRef komiRef;

    public ApplyBoardSettings(MainActivity mainActivity, int i, String str, float f, int i2, Ref.FloatRef floatRef) {
        super(0);
        this.activity = mainActivity;
        this.boardSize = i;
        this.rule = str;
        this.komi = f;
        this.handicap = i2;
        this.komiRef = floatRef;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        GameController gameController = mainActivity.getEngine().engineState.recordingState;
        int i = this.boardSize;
        SgfPropertyHolder sgfPropertyHolder = gameController.gameController.game;
        sgfPropertyHolder.addProperty("SZ", String.valueOf(i));
        AnalysisThread analysisThread = gameController.engine;
        // The message is posted only to a live thread; otherwise the new size reaches only the SZ
        // property of the record.
        if (analysisThread.isAlive()) {
            Message obtainMessage = analysisThread.handler.obtainMessage(8);
            obtainMessage.obj = Integer.valueOf(i);
            analysisThread.handler.sendMessage(obtainMessage);
        }
        AhQRecorder recorder = mainActivity.getEngine();
        String str = this.rule;
        // A null rule throws here, after the board size has already been applied, leaving size and
        // rule out of step.
        Intrinsics.checkNotNullParameter(str, "rule");
        GameController gameController2 = recorder.engineState.recordingState;
        gameController2.gameController.game.setRulesetName(str);
        AnalysisThread analysisThread2 = gameController2.engine;
        if (analysisThread2.isAlive()) {
            Message obtainMessage2 = analysisThread2.handler.obtainMessage(11);
            obtainMessage2.obj = str;
            analysisThread2.handler.sendMessage(obtainMessage2);
        }
        AhQRecorder recorder2 = mainActivity.getEngine();
        float f = this.komi;
        GameController gameController3 = recorder2.engineState.recordingState;
        SgfPropertyHolder sgfPropertyHolder2 = gameController3.gameController.game;
        sgfPropertyHolder2.addProperty("KM", String.valueOf(f));
        AnalysisThread analysisThread3 = gameController3.engine;
        if (analysisThread3.isAlive()) {
            Message obtainMessage3 = analysisThread3.handler.obtainMessage(9);
            obtainMessage3.obj = Float.valueOf(f);
            analysisThread3.handler.sendMessage(obtainMessage3);
        }
        AhQRecorder recorder3 = mainActivity.getEngine();
        int i2 = this.handicap;
        // The handicap goes into gameStyle first and then, with the holder's float, into
        // setPlayoutDoublingAdvantage.
        float f2 = this.komiRef.element;
        GameController gameController4 = recorder3.engineState.recordingState;
        gameController4.gameStyle = i2;
        gameController4.setPlayoutDoublingAdvantage(i2, f2);
        // Runs once, after all four settings are applied, so the display never shows a partly
        // applied state from this call.
        mainActivity.updateEngineState();
        return Unit.INSTANCE;
    }
}
