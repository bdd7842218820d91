/*
 * Connects a recorded Go game to a background analysis engine. The constructor builds the starting
 * SGF game from saved preferences. For each Movement, applyMovement then edits the game in one of
 * three ways: it plays stones, rebuilds the game with setup stones, or removes setup stones.
 * Afterwards it may refresh the engine's avoid list and request a new score. Engine commands
 * travel as Handler messages to the AnalysisThread and are dropped while that thread is not alive.
 * Board events coming back through engineCallback are posted to the main looper.
 */
package app.recorder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.analysis.AnalysisCommands;
import app.analysis.AnalysisMove;
import app.analysis.AnalysisThread;
import app.storage.AppStorage;
import app.core.PreferenceUtil;
import app.gtp.GtpEngine;
import app.game.ForwardingListener;
import app.game.MoveListener;
import app.go.AnyColorChainCollector;
import app.go.ChainCollector;
import app.go.Game;
import app.go.Point;
import app.go.Stone;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import app.ui.Constants;

import cn.garlavik.lib.go.view.HeatMapView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GameController {
    public final app.game.GameController gameController;
    public final ArrayList<HeatMapView> heatMaps;
    /**
     * Messages are only sent while this thread is alive, so commands issued before it starts are
     * silently skipped.
     */
    public AnalysisThread engine = new AnalysisThread();
    public final Handler mainHandler;
    /**
     * Read only in applyMovement: when set and no analysis is active, a score request follows each
     * movement.
     */
    public boolean needsSync;
    /**
     * Posts a BoardClearTask to the main looper for every board event: kind 0 on reset, 1 for
     * several stones and 2 for one move. The task therefore runs on the main thread whatever
     * thread fires the event.
     */
    public final MoveListener engineCallback;
    public Function0<Unit> onStart;
    public Function0<Unit> onStop;
    public Function0<Unit> onEngineFailed;
    public Function1<? super List<? extends AnalysisMove>, Unit> onAnalysisUpdate;
    public int gameStyle;

    public GameController() {
        SgfGame sgfGame = new SgfGame();
        sgfGame.root = new SgfNode();
        // Initial settings come from storage: board size, the stored rule (Chinese when unset),
        // komi (7.5 when unset) and both player names.
        sgfGame.addProperty("SZ", String.valueOf(AppStorage.getBoardSize()));
        String string = PreferenceUtil.prefs.getString("KEY_RULE", "Chinese");
        sgfGame.setRulesetName(string != null ? string : "defaultValue");
        sgfGame.addProperty("KM", String.valueOf(PreferenceUtil.prefs.getFloat("KEY_KOMI", 7.5f)));
        sgfGame.addProperty("PB", PreferenceUtil.getString("KEY_BLACK_NAME"));
        sgfGame.addProperty("PW", PreferenceUtil.getString("KEY_WHITE_NAME"));
        this.gameController = new app.game.GameController(sgfGame);
        this.heatMaps = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.engineCallback = new MoveListener() {
            @Override
            public final void onReset() {
                GameController.this.mainHandler.post(new BoardClearTask(GameController.this, 0));
            }

            @Override
            public final void onMove(Stone stone, boolean isBlack) {
                GameController.this.mainHandler.post(new BoardClearTask(GameController.this, 2));
            }

            @Override
            public final void onMoves(ArrayList<Stone> stones) {
                GameController.this.mainHandler.post(new BoardClearTask(GameController.this, 1));
            }
        };
        // No-op defaults let these callbacks be invoked before applyMovement. onEngineFailed has
        // no default and stays null until then.
        this.onStart = EmptyAction.INSTANCE;
        this.onStop = EmptyStopAction.INSTANCE;
        this.onAnalysisUpdate = EmptyListAction.INSTANCE;
        this.gameStyle = PreferenceUtil.prefs.getInt("KEY_GAME_STYLE", 0);
    }

    /**
     * All four callbacks are replaced on every call, even when the movement type matches no
     * branch. Only movement, onStart and onStop are checked for null.
     */
    public final void applyMovement(Movement movement, int boardSizeToUse, Function0<Unit> onStart, Function0<Unit> onStop, Function0<Unit> onEngineFailed, Function1<? super List<? extends AnalysisMove>, Unit> onAnalysisUpdate) {
        Intrinsics.checkNotNullParameter(movement, "movement");
        Intrinsics.checkNotNullParameter(onStart, "onStart");
        Intrinsics.checkNotNullParameter(onStop, "onStop");
        this.onStart = onStart;
        this.onStop = onStop;
        this.onEngineFailed = onEngineFailed;
        this.onAnalysisUpdate = onAnalysisUpdate;
        int movementType = movement.type;
        if (movementType == 0) {
            // A first play starts a fresh game at boardSizeToUse that keeps the current ruleset,
            // komi and player names. The listener is rebuilt after loadGameInfo so it wraps the
            // board read after that call.
            if (movement.isFirstPlay) {
                SgfNode sgfNode = new SgfNode();
                SgfGame sgfGame = new SgfGame();
                sgfGame.addProperty("SZ", String.valueOf(boardSizeToUse));
                sgfGame.setRulesetName(this.gameController.game.getRulesetName());
                sgfGame.addProperty("KM", String.valueOf(this.gameController.game.getKomi()));
                sgfGame.addProperty("PB", this.gameController.game.getProperty("PB"));
                sgfGame.addProperty("PW", this.gameController.game.getProperty("PW"));
                sgfGame.root = sgfNode;
                this.gameController.game = sgfGame;
                this.gameController.loadGameInfo();
                this.gameController.moveListener = new ForwardingListener(this.engine, this.gameController.board, this.engineCallback);
            }
            for (Stone stone : movement.playStones) {
                this.gameController.placeStone(stone.point, stone.isBlack());
            }
            this.gameController.board.currentColor = 0;
        } else if (movementType == 1) {
            // Setup changes rebuild the whole game: an empty root plus one child holding every
            // placed stone as an AB or AW property, so earlier moves are discarded.
            SgfNode sgfNode2 = new SgfNode();
            SgfGame sgfGame2 = new SgfGame();
            sgfGame2.addProperty("SZ", String.valueOf(boardSizeToUse));
            sgfGame2.setRulesetName(this.gameController.game.getRulesetName());
            sgfGame2.addProperty("KM", String.valueOf(this.gameController.game.getKomi()));
            sgfGame2.addProperty("PB", this.gameController.game.getProperty("PB"));
            sgfGame2.addProperty("PW", this.gameController.game.getProperty("PW"));
            sgfGame2.root = sgfNode2;
            SgfNode sgfNode3 = new SgfNode(sgfNode2);
            for (Stone stone2 : movement.placeStones) {
                sgfNode3.addProperty(stone2.isBlack() ? "AB" : "AW", SgfNode.formatCoordinates(new int[]{stone2.point.x, stone2.point.y}));
            }
            sgfNode2.addChild(sgfNode3);
            this.gameController.game = sgfGame2;
            this.gameController.loadGameInfo();
            this.gameController.moveListener = new ForwardingListener(this.engine, this.gameController.board, this.engineCallback);
            this.gameController.stepBack();
            ArrayList<Stone> setupStones = movement.placeStones;
            final ArrayList arrayList = new ArrayList();
            // When no placed stone has colour -1, currentColor is forced to -1. Otherwise it keeps
            // whatever loadGameInfo and stepBack left.
            for (Object obj : setupStones) {
                if (-1 == ((Stone) obj).color) {
                    arrayList.add(obj);
                }
            }
            if (arrayList.size() == 0) {
                this.gameController.board.currentColor = -1;
            }
            // The optional highlight stone is then played as a normal move on top of the setup.
            Stone placeStones = movement.highlightStone;
            if (placeStones != null) {
                this.gameController.placeStone(placeStones.point, placeStones.isBlack());
            }
        } else if (movementType == 2) {
            // Only the points are used here; the colours of the deleted stones are ignored.
            ArrayList<Stone> deleteStones = movement.deleteStones;
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(deleteStones, 10));
            for (Stone stone3 : deleteStones) {
                arrayList2.add(stone3.point);
            }
            this.gameController.removeSetupStones(arrayList2);
            this.gameController.board.currentColor = 0;
        }
        // In game style 1, with any move or chain on the board, every empty point (one not in
        // stoneToChain) is tested, up to 361 on a 19x19 board. A point joins the avoid list only
        // when both neighbour searches return nothing.
        if (this.gameStyle == 1) {
            Game board = this.gameController.board;
            if (!board.history.isEmpty() || !board.chains.isEmpty()) {
                AnalysisThread analysisThread = this.engine;
                // Empty points around which neither collector finds anything are passed to the engine as points to avoid
                ArrayList<Point> avoidedPoints = new ArrayList<>();
                for (int x = 0; x < board.boardSize; x++) {
                    for (int y = 0; y < board.boardSize; y++) {
                        Point point = new Point(x, y);
                        if (!board.stoneToChain.containsKey(point)) {
                            // The set merges both searches and drops duplicates; only whether it
                            // is empty matters.
                            Set neighbors = new LinkedHashSet();
                            neighbors.addAll(Game.NeighborFinder.visitOrthogonal(new AnyColorChainCollector(board), point, null, board.boardSize, 2));
                            neighbors.addAll(Game.NeighborFinder.visitSurrounding(new ChainCollector(board), point, board.boardSize));
                            if (neighbors.isEmpty()) {
                                avoidedPoints.add(point);
                            }
                        }
                    }
                }
                // The list is cleared, refilled and avoidOrder set while holding its monitor. Code
                // locking the same list therefore sees either the old set or the complete new one,
                // never a partial one.
                synchronized (analysisThread.avoidedPoints) {
                    analysisThread.avoidedPoints.clear();
                    analysisThread.avoidedPoints.addAll(avoidedPoints);
                    analysisThread.avoidOrder = 1;
                }
            }
        }
        // Runs after the board update, so the request uses the colour to play in the new position.
        if (!this.engine.analysisActive && this.needsSync) {
            requestScore();
        }
    }

    /**
     * Number of the next move: history size plus one, so an empty history gives 1.
     */
    public final int getMoveNumber() {
        return this.gameController.board.history.size() + 1;
    }

    /**
     * True only when the engine reports ready, its GTP engine exists and that engine is not idle.
     * A null GTP engine counts as not running.
     */
    public final boolean isAnalysisRunning() {
        AnalysisThread analysisThread = this.engine;
        if (analysisThread.engineReady) {
            GtpEngine engineThread = analysisThread.engine;
            if (engineThread != null && !engineThread.idle) {
                return true;
            }
        }
        return false;
    }

    /**
     * Styles 4 and 6 raise the value to at least 0.38, style 5 lowers it to at most -0.38, and
     * other styles pass it through. For example, style 5 with 0.5 sends -0.38, and style 6 with
     * 1.0 sends 1.0.
     */
    public final void setPlayoutDoublingAdvantage(int gameStyle, float playoutDoublingAdvantage) {
        if (gameStyle != 4) {
            if (gameStyle == 5) {
                String weightK16To18Path = Constants.weightK16To18Path;
                playoutDoublingAdvantage = Math.min(-0.38F, playoutDoublingAdvantage);
            } else if (gameStyle == 6) {
                String weightK16To18Path = Constants.weightK16To18Path;
                playoutDoublingAdvantage = Math.max(0.38F, playoutDoublingAdvantage);
            }
        } else {
            String weightK16To18Path = Constants.weightK16To18Path;
            playoutDoublingAdvantage = Math.max(0.38F, playoutDoublingAdvantage);
        }
        AnalysisThread analysisThread = this.engine;
        String str = AnalysisCommands.kataSetParamCommand.withArgs("playoutDoublingAdvantage", String.valueOf(playoutDoublingAdvantage));
        if (analysisThread.isAlive()) {
            // message 7 carries an engine parameter command
            Message messageObtainMessage = analysisThread.handler.obtainMessage(7);
            messageObtainMessage.obj = str;
            analysisThread.handler.sendMessage(messageObtainMessage);
        }
    }

    /**
     * Asks for analysis from the side to move in the board's current position, using the same
     * message as the start request in EngineStartListener.
     */
    public final void requestScore() {
        AnalysisThread analysisThread = this.engine;
        byte nextColor = this.gameController.board.colorToPlay();
        if (analysisThread.isAlive()) {
            // message 2 carries the colour to analyse for
            Message messageObtainMessage = analysisThread.handler.obtainMessage(2);
            messageObtainMessage.obj = Byte.valueOf(nextColor);
            analysisThread.handler.sendMessage(messageObtainMessage);
        }
    }

    /**
     * The active flag is cleared even when the thread is not alive, so applyMovement treats
     * analysis as stopped. The stop message is queued only for a live thread.
     */
    public final void stopAnalysis() {
        AnalysisThread analysisThread = this.engine;
        analysisThread.analysisActive = false;
        if (analysisThread.isAlive()) {
            Handler handler = analysisThread.handler;
            handler.sendMessage(handler.obtainMessage(3));
        }
    }
}
