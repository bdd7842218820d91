/*
 * Applies the result of the engine settings form. Board size, ruleset, komi, handicap and player
 * names are each compared with the value captured when the form opened. Only changed values are
 * written to the game record, sent to a live analysis thread, and reported to the activity. Next
 * it decides whether the engine must be started again; if so, startEngine receives an
 * ApplyBoardSettings holding every new value plus two refresh callbacks. onGameInfoChanged is then
 * called whether or not anything changed.
 */
package app.recorder.ui;

import android.os.Message;

import app.analysis.AnalysisThread;
import app.recorder.GameController;
import app.sgf.SgfPropertyHolder;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.lib.go.engine.IEngineConfig;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Locale;

public final class SaveEngineSettings extends Lambda<Unit> implements Function7<Integer, String, Float, Integer, String, String, IEngineConfig, Unit> {
    /**
     * Engine config in effect when the form opened; it is compared by equality with the submitted
     * one.
     */
    public final IEngineConfig config;
    public final int boardSize;
    public final MainActivity activity;
    public final String oldRule;
    public final float oldKomi;
    public final int oldHandicap;
    public final String oldBlackName;
    public final String oldWhiteName;

    public SaveEngineSettings(IEngineConfig iEngineConfig, int i, MainActivity mainActivity, String str, float f, int i2, String str2, String str3) {
        super(7);
        this.config = iEngineConfig;
        this.boardSize = i;
        this.activity = mainActivity;
        this.oldRule = str;
        this.oldKomi = f;
        this.oldHandicap = i2;
        this.oldBlackName = str2;
        this.oldWhiteName = str3;
    }

    @Override
    public final Unit invoke(Integer num, String str, Float f, Integer num2, String str2, String str3, IEngineConfig iEngineConfig) {
        int intValue = num.intValue();
        float floatValue = f.floatValue();
        int intValue2 = num2.intValue();
        Intrinsics.checkNotNullParameter(str2, "newBlackName");
        Intrinsics.checkNotNullParameter(str3, "newWhiteName");
        IEngineConfig iEngineConfig2 = this.config;
        boolean isLocalKataGo = iEngineConfig2 instanceof LocalKataGoConfig;
        // A local KataGo engine is restarted when the board size changes
        int i2 = isLocalKataGo && this.boardSize != intValue ? 1 : 0;
        MainActivity mainActivity = this.activity;
        if (this.boardSize != intValue) {
            // The new size is stored in engineState.level before the record and the thread are
            // told.
            mainActivity.getEngine().engineState.level = intValue;
            GameController gameController = mainActivity.getEngine().engineState.recordingState;
            SgfPropertyHolder sgfPropertyHolder = gameController.gameController.game;
            sgfPropertyHolder.addProperty("SZ", String.valueOf(intValue));
            AnalysisThread analysisThread = gameController.engine;
            if (analysisThread.isAlive()) {
                Message obtainMessage = analysisThread.handler.obtainMessage(8);
                obtainMessage.obj = Integer.valueOf(intValue);
                analysisThread.handler.sendMessage(obtainMessage);
            }
            mainActivity.onBoardSizeChanged(intValue);
        }
        // Rules are compared lowercased with Locale.ROOT, so a change of case alone, such as
        // Chinese to chinese, sends nothing. The result also does not depend on the device locale.
        Locale locale = Locale.ROOT;
        String lowerCase = this.oldRule.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String lowerCase2 = str.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        if (!Intrinsics.areEqual(lowerCase, lowerCase2)) {
            GameController gameController2 = mainActivity.getEngine().engineState.recordingState;
            gameController2.gameController.game.setRulesetName(str);
            AnalysisThread analysisThread2 = gameController2.engine;
            if (analysisThread2.isAlive()) {
                Message obtainMessage2 = analysisThread2.handler.obtainMessage(11);
                obtainMessage2.obj = str;
                analysisThread2.handler.sendMessage(obtainMessage2);
            }
            mainActivity.onMoveReceived(str);
        }
        // Exact float comparison: 7.5 to 6.5 applies the change, while 7.5 to 7.5 applies nothing.
        if (this.oldKomi != floatValue) {
            GameController gameController3 = mainActivity.getEngine().engineState.recordingState;
            SgfPropertyHolder sgfPropertyHolder2 = gameController3.gameController.game;
            sgfPropertyHolder2.addProperty("KM", String.valueOf(floatValue));
            AnalysisThread analysisThread3 = gameController3.engine;
            if (analysisThread3.isAlive()) {
                Message obtainMessage3 = analysisThread3.handler.obtainMessage(9);
                obtainMessage3.obj = Float.valueOf(floatValue);
                analysisThread3.handler.sendMessage(obtainMessage3);
            }
            mainActivity.onKomiChanged(floatValue);
        }
        // Stays 0.0 unless the new config is a LocalKataGoConfig, whose mPDA is used; the same
        // holder is later handed to ApplyBoardSettings.
        Ref.FloatRef floatRef = new Ref.FloatRef();
        if (iEngineConfig instanceof LocalKataGoConfig) {
            floatRef.element = ((LocalKataGoConfig) iEngineConfig).mPDA;
        }
        // Only a handicap change reaches setPlayoutDoublingAdvantage here, so a changed mPDA with
        // the same handicap is not applied on this path.
        if (this.oldHandicap != intValue2) {
            float f2 = floatRef.element;
            GameController gameController4 = mainActivity.getEngine().engineState.recordingState;
            gameController4.gameStyle = intValue2;
            gameController4.setPlayoutDoublingAdvantage(intValue2, f2);
        }
        // Both PB and PW are rewritten when either name differs.
        if (!Intrinsics.areEqual(this.oldBlackName, str2) || !Intrinsics.areEqual(this.oldWhiteName, str3)) {
            SgfPropertyHolder sgfPropertyHolder3 = mainActivity.getEngine().engineState.recordingState.gameController.game;
            sgfPropertyHolder3.addProperty("PB", str2);
            sgfPropertyHolder3.addProperty("PW", str3);
        }
        // A start is needed in three cases: the config differs; the analysis thread is neither
        // ready nor running analysis; or a local KataGo engine changed size. Example: same
        // non-local config, thread ready, board 19 to 13 gives no start.
        if (!Intrinsics.areEqual(iEngineConfig2, iEngineConfig) || (!mainActivity.getEngine().engineState.recordingState.engine.isReady() && !mainActivity.getEngine().engineState.recordingState.isAnalysisRunning()) || i2 != 0) {
            // ApplyBoardSettings holds all new values, changed or not, and applies each of them
            // when it is invoked.
            mainActivity.getEngine().startEngine(iEngineConfig, new ApplyBoardSettings(this.activity, intValue, str, floatValue, intValue2, floatRef), new ReloadEngineAction(mainActivity), new ReloadEngineOnCancel(mainActivity));
            mainActivity.updateEngineState();
        }
        // Always reached, so the activity gets the current rule, names and config even when
        // nothing changed.
        mainActivity.onGameInfoChanged(str, str2, str3, iEngineConfig);
        return Unit.INSTANCE;
    }
}
