/*
 * Drives a Go board screen that shows engine analysis and, when the engine plays a side, picks and
 * announces its move. bindViews sets up the board theme, the heat map and the readouts, and starts
 * collecting SharedFlowHolder.counter; bindRecorder must come after it because it wires the
 * recorder to the views bound there. Each onAnalysisUpdate call refreshes the heat map and
 * win-rate readout, and once the stopping rule is met and resumeAnalyse has set analyseRequested,
 * it chooses a move and passes it to onMoveChosen. onMoveChosen may turn that move into a
 * resignation, adds an atari or capture hint and speaks it. setMaskState, maskTimeoutTask and the
 * flow collector share handler, maskState and maskVisible to show, time out and hide the board
 * mask.
 */
package app.recorder.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import app.analysis.AnalysisMove;
import app.game.BoardUiListener;
import app.codec.CodecUtil;
import app.core.ActivityBinder;
import app.core.AndroidUtilsKt;
import app.core.PreferenceUtil;
import app.go.Chain;
import app.go.Game;
import app.go.Point;
import app.ui.Constants;
import app.ui.NoOpAction;
import app.ui.TtsSpeaker;
import app.recorder.AhQRecorder;
import app.recorder.RecorderCore;
import app.sgf.SgfGame;
import app.sgf.SgfNode;
import app.storage.AppStorage;
import app.storage.GoNotation;
import theme.GoTheme;
import theme.SimpleGoTheme;
import app.util.AppUtils;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.util.widget.WinningRateChart;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.board.Scheme;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import kotlin.collections.CollectionsKt;
import cn.garlavik.lib.go.view.HeatMapView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import util.StoneColors;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 对弈与分析页面
 */
public final class GameFragment extends BaseFragment {

    /**
     * Mask states read by setMaskState and maskTimeoutTask; any nonzero state shows the mask view,
     * and only these two nonzero values get their own text and timeout behaviour.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_OCCLUSION = 1;
    private static final int STATE_BOARD_CHANGE = 2;

    public BoardView boardView;
    public HeatMapView heatMapView;
    public TextView boardMaskView;
    public TextView blackValueView;
    public TextView whiteValueView;
    public ProgressBar valueProgress;
    public WinningRateChart winningRateChart;
    public Group analyseGroup;
    /**
     * Main-thread handler shared by setMaskState and the flow collector; both call
     * removeCallbacksAndMessages(null), which drops every pending task on it, including a
     * scheduled mask timeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Whether the mask was showing after the last setMaskState call, so the timeout is scheduled
     * only on a hidden-to-shown change and not on every nonzero call.
     */
    public boolean maskVisible;
    /**
     * Set by resumeAnalyse and cleared by onAnalysisUpdate just before it chooses a move, so each
     * request yields at most one chosen move even though analysis updates keep arriving.
     */
    public boolean analyseRequested;
    public int maskState;

    /**
     * Assigned in bindRecorder; until then onAnalysisUpdate stops after updating the display,
     * onMoveChosen returns at once and the board-change timeout leaves detection state untouched.
     */
    public AhQRecorder recorder;

    @Override
    public final View createContentView(LayoutInflater inflater) {
        return ActivityBinder.inflate(requireContext(), R.layout.fragment_game);
    }

    @Override
    public final void bindViews(View root) {
        boardView = root.findViewById(R.id.board);
        // A stored coordinate style of 0 selects style 0, and any other value, including the
        // default 1, selects style 1.
        if (PreferenceUtil.preferences.getInt("KEY_SPEECH_COORDS_STYLE", 1) == 0) {
            if(boardView!=null) boardView.setDrawCoordinateStyle(0);
        } else {
            if(boardView!=null) boardView.setDrawCoordinateStyle(1);
        }
        if(boardView!=null) boardView.setDrawNumberStyle(1);

        if (boardView != null) {
            Context context = requireContext();
            // The shared bitmap cache is given a size of one thirty-second of Runtime.maxMemory(),
            // e.g. 268435456 bytes of heap gives 8388608.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 32);
            GoTheme.BitmapCache cache = new GoTheme.BitmapCache(context, cacheSize);
            // The theme is built in code: board and stone textures come from asset paths wrapped
            // with Scheme.ASSETS, and all three styles share the one bitmap cache created above.
            GoTheme theme = new SimpleGoTheme();
            theme.name = "Sabaki";
            theme.title = "Sabaki";
            theme.author = "jdoe";
            theme.authorUrl = "https://jdoe.example";
            theme.version = 1;
            theme.board = new GoTheme.BoardStyle(cache);
            theme.board.texture = Scheme.ASSETS.wrap("board/sabaki/board.webp");
            GoTheme.BoardStyle boardStyle = theme.board;
            boardStyle.borderColor = "#FF000000";
            boardStyle.borderWidth = 3.0F;
            boardStyle.lineColor = "#FF000000";
            boardStyle.lineWidth = 1.5F;
            boardStyle.borderVisible = true;
            theme.blackStone = new GoTheme.StoneStyle(cache);
            theme.blackStone.textures = new String[]{Scheme.ASSETS.wrap("board/sabaki/black.webp")};
            theme.whiteStone = new GoTheme.StoneStyle(cache);
            theme.whiteStone.textures = new String[]{Scheme.ASSETS.wrap("board/sabaki/white.webp")};
            theme.markup = new GoTheme.MarkStyle();
            theme.markup.color = "#FFFF0000";
            theme.sounds = new GoTheme.SoundStyle();
            // Sounds are referenced by their raw resource id turned into a string and wrapped with
            // Scheme.RAW.
            theme.sounds.moveSound = Scheme.RAW.wrap(String.valueOf(R.raw.move_wood));
            theme.sounds.takeLessSound = Scheme.RAW.wrap(String.valueOf(R.raw.take_less));
            theme.sounds.takeMoreSound = Scheme.RAW.wrap(String.valueOf(R.raw.take_more));
            boardView.setGoTheme(theme);
        }

        heatMapView = root.findViewById(R.id.heat_map);
        if(heatMapView!=null)heatMapView.setHeatMapStyle(1);

        boardMaskView = root.findViewById(R.id.board_mask);
        blackValueView = root.findViewById(R.id.black_value);
        whiteValueView = root.findViewById(R.id.white_value);
        valueProgress = root.findViewById(R.id.value_progress);
        winningRateChart = root.findViewById(R.id.winning_rate_chart);
        analyseGroup = root.findViewById(R.id.analyse_group);
        // The analysis readouts start hidden; only setAnalyseGroupVisible shows them again.
        if (analyseGroup != null) analyseGroup.setVisibility(View.GONE);

        // 状态恢复空闲时取消遮挡提示
        final class MaskStateAction extends SuspendLambda implements Function2<Object, Object, Object> {
            public int state;

            public MaskStateAction(Continuation<? super MaskStateAction> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invoke(Object value, Object continuation) {
                // Unboxes the emitted value to an int and runs a new instance, so each emission
                // gets its own state field.
                int intValue = ((Number) value).intValue();
                Continuation completion = (Continuation) continuation;
                return ((MaskStateAction) (Object) create(intValue, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                MaskStateAction action = new MaskStateAction((Continuation) completion);
                action.state = ((Number) value).intValue();
                return (Continuation<Unit>) (Continuation) action;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ResultKt.throwOnFailure(result);
                if (state == STATE_IDLE) {
                    handler.removeCallbacksAndMessages(null);
                    if(boardMaskView!=null)boardMaskView.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
        }
        // Collection is launched in the coroutine scope that this fragment provides, so it runs
        // for as long as that scope does; onMoveChosen also emits 3 on this same flow when it
        // resigns.
        FlowKt.launchIn(FlowKt.onEach(SharedFlowHolder.counter, new MaskStateAction(null)), this);
    }

    /**
     * Marks that a move should be chosen and starts scoring only when the recording state needs a
     * sync and engine analysis is not already running; if analysis is already running, the flag
     * alone makes the next qualifying update choose a move.
     */
    public final void resumeAnalyse() {
        analyseRequested = true;
        if (recorder != null && recorder.engineState.recordingState.needsSync && recorder != null && !recorder.engineState.recordingState.engine.analysisActive) {
            if(recorder!=null)recorder.engineState.recordingState.requestScore();
        }
    }

    /**
     * elapsed is compared with whole seconds times 1000, so it is in milliseconds; the first entry
     * of moves is taken as the best move, and only the first 12 entries feed the heat map.
     */
    public final void onAnalysisUpdate(long elapsed, List<AnalysisMove> moves) {
        List<AnalysisMove> heatMaps = CollectionsKt.take(moves, 12);
        if(heatMapView!=null)heatMapView.setHeatMap(heatMaps);
        if (moves.isEmpty()) return;
        AnalysisMove best = moves.get(0);
        // best.value is the win rate for best.color, and color 1 is black; the progress bar always
        // shows black's share, e.g. white with value 0.62 shows black 38.0, white 62.0 and
        // progress 38.
        boolean isBlack = best.color == 1;
        if (isBlack) {
            if(blackValueView!=null)blackValueView.setText(CodecUtil.format(1, best.value * 100));
            if(whiteValueView!=null)whiteValueView.setText(CodecUtil.format(1, (1 - best.value) * 100));
            if(valueProgress!=null)valueProgress.setProgress(AppUtils.INSTANCE.roundFloatToInt(best.value * 100));
        } else {
            if(blackValueView!=null)blackValueView.setText(CodecUtil.format(1, (1 - best.value) * 100));
            if(whiteValueView!=null)whiteValueView.setText(CodecUtil.format(1, best.value * 100));
            if(valueProgress!=null)valueProgress.setProgress(AppUtils.INSTANCE.roundFloatToInt((1 - best.value) * 100));
        }

        if (recorder == null) return;
        Game game = recorder.engineState.recordingState.gameController.board;
        if (game == null) return;
        // Auto-play runs when the stored AI colour is 0 (both sides) or equals the best move's
        // colour; the default of -1 takes this branch only if best.color is -1, and otherwise the
        // else branch just stops analysis unless pondering is on.
        if (PreferenceUtil.preferences.getInt("KEY_AI_COLOR", -1) == 0 || PreferenceUtil.preferences.getInt("KEY_AI_COLOR", -1) == best.color) {
            int minByoyomi = PreferenceUtil.preferences.getInt("KEY_CUSTOM_MIN_BYOYOMI_2", 2);
            int maxByoyomi = PreferenceUtil.preferences.getInt("KEY_CUSTOM_MAX_BYOYOMI_2", 10);
            // The wait limit is the midpoint of the custom minimum and maximum, at least 1, plus a
            // random 0 to (max − midpoint) seconds; with 2 and 10 the midpoint is 6 and the result
            // is 6 to 10 s, and when the midpoint is not below the maximum it is used as is.
            int byoyomi = Math.max((minByoyomi + maxByoyomi) / 2, 1);
            byoyomi = byoyomi >= maxByoyomi ? byoyomi : byoyomi + new Random().nextInt(maxByoyomi - byoyomi + 1);
            int byoyomiMs = byoyomi * 1000;
            int totalPlayout;
            int firstPlayout;
            // In search mode 0 the time table sets both limits, and the total limit is scaled by
            // game stage: moves 1–30 ×1, 31–60 ×2, 61–150 ×4, 151–240 ×6, beyond 240 ×4; e.g. at
            // move 100 with a table value T, the total is 4T and the best-move limit is T.
            if (AppStorage.getSearchMode() == 0) {
                int timeMode = AppStorage.getTimeLimit();
                int moveCount = game.history.cursor + 1;
                float param = 4f;
                if (moveCount <= 240) {
                    if (moveCount > 150) {
                        param = 6;
                    } else if (moveCount <= 60) {
                        if (moveCount > 30) param = 2f; else param = 1;
                    }
                }
                totalPlayout = AppUtils.INSTANCE.roundFloatToInt(param * Constants.computeMoveTime(timeMode, moveCount));
                firstPlayout = Constants.computeMoveTime(timeMode, game.history.cursor + 1);
            } else {
                // Any other search mode takes fixed playout limits from preferences, 10000 total
                // and 3200 for the best move by default.
                totalPlayout = PreferenceUtil.preferences.getInt("KEY_CUSTOM_TOTAL_PLAYOUT", 10000);
                firstPlayout = PreferenceUtil.preferences.getInt("KEY_CUSTOM_FIRST_PLAYOUT", 3200);
            }

            // Playouts are summed over every analysed move, not just the 12 shown on the heat map.
            int totalPlayouts = 0;
            for (AnalysisMove move : moves) {
                totalPlayouts += move.playouts;
            }
            int bestPlayouts = best.playouts;
            // Nothing is decided before the minimum wait has passed; after that, any one of total
            // playouts, the best move's playouts or the random wait limit reaching its bound ends
            // the search, e.g. with a 2 s minimum an update at 1.5 s never plays even if playouts
            // are high.
            if (elapsed >= minByoyomi * 1000 && (totalPlayouts >= totalPlayout || bestPlayouts >= firstPlayout || elapsed >= byoyomiMs)) {
                // Analysis is stopped whenever the stopping rule holds, even if no move was
                // requested, unless pondering is enabled.
                if (!PreferenceUtil.getBoolean("KEY_ANALYSE_PONDERING_V2", false)) {
                    if(recorder!=null)recorder.engineState.recordingState.stopAnalysis();
                }
                // The flag is cleared before a move is chosen, so later updates from the same
                // search cannot play a second move.
                if (analyseRequested) {
                    analyseRequested = false;
                    // 获取当前手数
                    int moveCount = game.history.cursor;
                    if (PreferenceUtil.getBoolean("KEY_SPARRING_MODE", false)) {
                        // 陪练模式
                        if (best.policy > 0.8 || moveCount + 1 >= 180) {
                            onMoveChosen(best, game);
                            return;
                        }
                        List<AnalysisMove> bestList = new ArrayList<>();
                        for (AnalysisMove m : moves) {
                            // A candidate must be within 1.5 points of the best lead and have more
                            // than a tenth of the best move's playouts (integer division, e.g. 95
                            // → more than 9) and more than one; the best move itself passes
                            // whenever it has over one playout.
                            if (m.lead + 1.5 >= best.lead && m.playouts > best.playouts / 10 && m.playouts > 1) {
                                bestList.add(m);
                            }
                        }
                        // 从里面选择胜率最接近65%的一手
                        AnalysisMove anotherMove = null;
                        // Keeps the candidate whose win rate is closest to 0.65, and the strict
                        // comparison keeps the earlier one on ties; e.g. values 0.80, 0.70 and
                        // 0.60 give distances 0.15, 0.05 and 0.05, so 0.70 is chosen.
                        Iterator<AnalysisMove> iterator = bestList.iterator();
                        if (iterator.hasNext()) {
                            anotherMove = iterator.next();
                            if (iterator.hasNext()) {
                                float minDiff = Math.abs(anotherMove.value - 0.65F);
                                do {
                                    AnalysisMove m = iterator.next();
                                    float diff = Math.abs(m.value - 0.65F);
                                    if (Float.compare(minDiff, diff) > 0) {
                                        anotherMove = m;
                                        minDiff = diff;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        // An empty candidate list, possible when the best move has one playout or
                        // fewer, falls back to the best move.
                        if (anotherMove == null) {
                            onMoveChosen(best, game);
                        } else {
                            if (!anotherMove.equals(best)) {
                                Log.e("GameFragment", "陪练模式 " + (moveCount + 2) + "手变招：" + best + " -> " + anotherMove);
                            }
                            onMoveChosen(anotherMove, game);
                        }
                        return;
                    }
                    // A null style or any style other than 2 or 3 plays the engine's best move.
                    Integer gameStyle = recorder != null ? recorder.engineState.recordingState.gameStyle : null;
                    int boardSize = game.boardSize;
                    if (gameStyle != null && gameStyle.intValue() == 2) {
                        // 宇宙棋风
                        if (best.policy > 0.8 || moveCount + 1 >= 180) {
                            onMoveChosen(best, game);
                            return;
                        }
                        // 计算棋盘中心
                        int center = (boardSize + 1) / 2;
                        List<AnalysisMove> bestList = new ArrayList<>();
                        for (AnalysisMove m : moves) {
                            // Candidates need lead within 0.5 and win rate within 0.075 of the
                            // best, or lead within 0.75 and win rate within 0.05, plus more than a
                            // fifth of the best move's playouts and more than one; e.g. against
                            // lead 3.0 and value 0.60, lead 2.6 with 0.54 passes the first test,
                            // and lead 2.4 with 0.53 fails both.
                            if ((m.lead + 0.5 >= best.lead && m.value + 0.075 >= best.value) ||
                                    m.lead + 0.75 >= best.lead && m.value + 0.05 >= best.value) {
                                if (m.playouts > best.playouts / 5 && m.playouts > 1) {
                                    bestList.add(m);
                                }
                            }
                        }
                        // 从里面选择一个最靠近天元的
                        AnalysisMove anotherMove = null;
                        // Picks the candidate with the smallest squared distance to the centre,
                        // keeping the earlier one on ties; e.g. on 19×19, (4,4) scores 72 and
                        // (10,4) scores 36, so (10,4) wins.
                        Iterator<AnalysisMove> iterator = bestList.iterator();
                        if (iterator.hasNext()) {
                            anotherMove = iterator.next();
                            if (iterator.hasNext()) {
                                Point point = GoNotation.toPoint(boardSize, anotherMove.coordinate);
                                int dx = point.x - center;
                                int dy = point.y - center;
                                int minDistance = dy * dy + dx * dx;
                                do {
                                    AnalysisMove m = iterator.next();
                                    Point other = GoNotation.toPoint(boardSize, m.coordinate);
                                    int otherDx = other.x - center;
                                    int otherDy = other.y - center;
                                    int distance = otherDy * otherDy + otherDx * otherDx;
                                    if (minDistance > distance) {
                                        anotherMove = m;
                                        minDistance = distance;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        if (anotherMove == null) {
                            onMoveChosen(best, game);
                        } else {
                            if (!anotherMove.equals(best)) {
                                Log.e("GameFragment", "宇宙棋风 " + (moveCount + 2) + "手变招：" + best + " -> " + anotherMove);
                            }
                            onMoveChosen(anotherMove, game);
                        }
                        return;
                    } else if (gameStyle != null && gameStyle.intValue() == 3) {
                        // 实地棋风
                        if (best.policy > 0.8 || moveCount + 1 >= 180) {
                            onMoveChosen(best, game);
                            return;
                        }
                        // 计算棋盘中心
                        int center = (boardSize + 1) / 2;
                        List<AnalysisMove> bestList = new ArrayList<>();
                        for (AnalysisMove m : moves) {
                            // Uses the same filter as mode 2, but selects the move farthest from
                            // the center.
                            if ((m.lead + 0.5 >= best.lead && m.value + 0.075 >= best.value) ||
                                    m.lead + 0.75 >= best.lead && m.value + 0.05 >= best.value) {
                                if (m.playouts > best.playouts / 5 && m.playouts > 1) {
                                    bestList.add(m);
                                }
                            }
                        }
                        // 从里面选择一个离天元最远的
                        AnalysisMove anotherMove = null;
                        // Mirror of the style-2 search, keeping the largest squared distance from
                        // the centre and the earlier candidate on ties.
                        Iterator<AnalysisMove> iterator = bestList.iterator();
                        if (iterator.hasNext()) {
                            anotherMove = iterator.next();
                            if (iterator.hasNext()) {
                                Point point = GoNotation.toPoint(boardSize, anotherMove.coordinate);
                                int dx = point.x - center;
                                int dy = point.y - center;
                                int maxDistance = dy * dy + dx * dx;
                                do {
                                    AnalysisMove m = iterator.next();
                                    Point other = GoNotation.toPoint(boardSize, m.coordinate);
                                    int otherDx = other.x - center;
                                    int otherDy = other.y - center;
                                    int distance = otherDy * otherDy + otherDx * otherDx;
                                    if (maxDistance < distance) {
                                        anotherMove = m;
                                        maxDistance = distance;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        if (anotherMove == null) {
                            onMoveChosen(best, game);
                        } else {
                            if (!anotherMove.equals(best)) {
                                Log.e("GameFragment", "实地棋风 " + (moveCount + 2) + "手变招：" + best + " -> " + anotherMove);
                            }
                            onMoveChosen(anotherMove, game);
                        }
                        return;
                    }
                    onMoveChosen(best, game);
                }
            }
        } else {
            if (!PreferenceUtil.getBoolean("KEY_ANALYSE_PONDERING_V2", false)) {
                if(recorder!=null)recorder.engineState.recordingState.stopAnalysis();
            }
        }
    }

    /**
     * Builds the chart from the root, the move ancestors of currentNode put back into root-first
     * order, currentNode if it holds a move, then the nodes reached by following getNextNode, so
     * the chart shows only the line that passes through the current node.
     */
    public final void updateWinningRateChart(SgfGame sgfGame, SgfNode currentNode) {
        if (winningRateChart == null) return;
        List<SgfNode> prevStack = new ArrayList<>();
        SgfNode node = currentNode;
        while (true) {
            node = node.getParent();
            if (node == null) break;
            if (node.isMoveNode()) {
                prevStack.add(node);
            }
        }
        List<SgfNode> nextList = new ArrayList<>();
        SgfNode nextNode = currentNode;
        while (true) {
            nextNode = nextNode.getNextNode();
            if (nextNode == null) break;
            if (nextNode.isMoveNode()) {
                nextList.add(nextNode);
            }
        }
        // 转换为图表数据
        winningRateChart.gameNodes.clear();
        winningRateChart.gameNodes.add(sgfGame.root);
        Collections.reverse(prevStack);
        winningRateChart.gameNodes.addAll(prevStack);
        if (currentNode.isMoveNode()) {
            winningRateChart.gameNodes.add(currentNode);
        }
        winningRateChart.gameNodes.addAll(nextList);
        winningRateChart.blackValueEntries.clear();
        winningRateChart.whiteValueEntries.clear();
        winningRateChart.blackLeadEntries.clear();
        winningRateChart.whiteLeadEntries.clear();
        // x is moveNumber when positive, otherwise nodeNumber; a win-rate point is skipped when
        // getVersion() is negative, but lead points are always added, offset by 50 so a lead of 0
        // sits on the 50% line; a node with no parent and no colour adds a 50 point at x = 0 to
        // all four series.
        for (SgfNode n : (ArrayList<SgfNode>) winningRateChart.gameNodes) {
            if (n.isBlack()) {
                float x = n.moveNumber > 0 ? n.moveNumber : n.nodeNumber;
                float y = n.getVersion();
                if (x >= 0 && y >= 0) winningRateChart.blackValueEntries.add(new Entry(x, y * 100));
                float v2 = n.getLeftTime();
                winningRateChart.blackLeadEntries.add(new Entry(x, 50 + v2));
            } else if (n.isWhite()) {
                float x = n.moveNumber > 0 ? n.moveNumber : n.nodeNumber;
                float y = n.getVersion();
                if (x >= 0 && y >= 0) winningRateChart.whiteValueEntries.add(new Entry(x, y * 100));
                float v2 = n.getLeftTime();
                winningRateChart.whiteLeadEntries.add(new Entry(x, 50 + v2));
            } else if (n.parent == null) {
                winningRateChart.blackValueEntries.add(new Entry(0, 50));
                winningRateChart.whiteValueEntries.add(new Entry(0, 50));
                winningRateChart.blackLeadEntries.add(new Entry(0, 50));
                winningRateChart.whiteLeadEntries.add(new Entry(0, 50));
            }
        }
        winningRateChart.blackValueSet.setValues(winningRateChart.blackValueEntries);
        winningRateChart.whiteValueSet.setValues(winningRateChart.whiteValueEntries);
        winningRateChart.blackLeadSet.setValues(winningRateChart.blackLeadEntries);
        winningRateChart.whiteLeadSet.setValues(winningRateChart.whiteLeadEntries);
        // The chart draws only when some series has more than one point; LineData is created on
        // the first such call and afterwards only notified of changes, while otherwise the chart
        // is cleared.
        if (winningRateChart.blackValueEntries.size() > 1 || winningRateChart.whiteValueEntries.size() > 1 || winningRateChart.blackLeadEntries.size() > 1 || winningRateChart.whiteLeadEntries.size() > 1) {
            if (winningRateChart.getData() == null) {
                ILineDataSet[] dataSets = {winningRateChart.blackValueSet, winningRateChart.whiteValueSet, winningRateChart.blackLeadSet, winningRateChart.whiteLeadSet};
                LineData lineData = new LineData(dataSets);
                winningRateChart.setData(lineData);
            }
            winningRateChart.getData().notifyDataChanged();
            winningRateChart.notifyDataSetChanged();
            winningRateChart.invalidate();
            // 设置当前点
            if (currentNode.isBlack()) {
                float x = currentNode.moveNumber > 0 ? currentNode.moveNumber : currentNode.nodeNumber;
                if (currentNode.getVersion() >= 0) winningRateChart.highlightValue(x, 0);
            } else if (currentNode.isWhite()) {
                float x = currentNode.moveNumber > 0 ? currentNode.moveNumber : currentNode.nodeNumber;
                if (currentNode.getVersion() >= 0) winningRateChart.highlightValue(x, 1);
            } else if (currentNode.parent == null) {
                winningRateChart.highlightValue(0, 0);
            }
        } else {
            winningRateChart.clear();
        }
    }

    /**
     * The timeout is scheduled only when the mask goes from hidden to shown, so switching from
     * state 1 to 2 while shown changes the text but keeps the original 5 s deadline; e.g. 1 at t,
     * 2 at t+2 s, and the timeout runs at t+5 s handling state 2.
     */
    public final void setMaskState(int state) {
        maskState = state;
        if(boardMaskView!=null)
            if (maskState != 0) {
                boardMaskView.setVisibility(View.VISIBLE);
            } else {
                boardMaskView.setVisibility(View.GONE);
            }

        if (maskState == STATE_OCCLUSION) {
            if(boardMaskView!=null) boardMaskView.setText(R.string.board_occluded);
        } else if (maskState == STATE_BOARD_CHANGE) {
            if(boardMaskView!=null) boardMaskView.setText(R.string.board_changed);
        }
        if (!maskVisible && maskState != 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(maskTimeoutTask::invoke, 5000L);
        }
        maskVisible = maskState != 0;
        // Going back to state 0 cancels the pending timeout along with any other handler work.
        if (!maskVisible) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs 5 s after the mask appears and acts only if it is still shown: an occluded board is
     * announced, and a changed board clears the recorder's detected points, counters and flag
     * before announcing that detection restarts; both announcements need detection to be enabled.
     */
    public final Function0<Unit> maskTimeoutTask = () -> {
        if (maskVisible) {
            if (maskState == STATE_OCCLUSION) {
                if (AppStorage.isDetectionEnabled()) {
                    TtsSpeaker.speak(AndroidUtilsKt.getString(R.string.board_occluded));
                }
            } else if (maskState == STATE_BOARD_CHANGE) {
                if (recorder != null) {
                    RecorderCore core = recorder.engineState;
                    core.points.clear();
                    core.countOne = 0;
                    core.countTwo = 0;
                    core.countThree = 0;
                    core.flagFour = false;
                }
                if (AppStorage.isDetectionEnabled()) {
                    TtsSpeaker.speak(AndroidUtilsKt.getString(R.string.board_changed_redetect));
                }
            }
        }
        return Unit.INSTANCE;
    };

    public final void setAnalyseGroupVisible(boolean visible) {
        if(analyseGroup!=null) analyseGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after bindViews because it wraps boardView in the listener and registers
     * heatMapView; the contains check keeps repeated binding from adding the heat map twice, and
     * the board size comes from engineState.level.
     */
    public final void bindRecorder(AhQRecorder recorder) {
        // 设置监听
        BoardUiListener boardUiListener = new BoardUiListener(boardView);
        recorder.engineState.recordingState.gameController.boardListener = boardUiListener;
        if (!recorder.engineState.recordingState.heatMaps.contains(heatMapView)) recorder.engineState.recordingState.heatMaps.add(heatMapView);
        recorder.setHeatMapVisible(AppStorage.isHeatMapEnabled());
        this.recorder = recorder;

        int boardSize = recorder.engineState.level;
        if(boardView!=null)boardView.setBoardSize(boardSize);
        if(heatMapView!=null)heatMapView.setBoardSize(boardSize);
    }


    public final void onMoveChosen(AnalysisMove move, Game game) {
        if (recorder == null) return;
        SgfNode node = recorder.engineState.recordingState.gameController.currentNode;
        if (node == null) return;
        // Colour of the current node, used to walk back through earlier nodes of the same colour
        // when checking whether to resign.
        boolean isBlack = node.isBlack();
        int boardSize = recorder.engineState.recordingState.gameController.game.getBoardSize();

        // The game counts as nearly finished once the history holds more than ceil(size²/3)
        // entries, e.g. more than 121 on 19×19 and more than 27 on 9×9.
        boolean isAlmostFinish = 1f * game.history.size() > (float) Math.ceil(boardSize * boardSize / 3f);
        boolean continuousPass = false;
        boolean smallerWinningRate = false;
        // Counts back through same-coloured ancestors: the first two must each have getVersion()
        // above 0.95 or the walk stops, and reaching a third sets continuousPass without checking
        // its value, so fewer than three such ancestors leaves it false.
        if (isAlmostFinish) {
            // 回看己方最近三手的胜率
            int usedPass = 3;
            while (node.parent != null) {
                node = node.getParent();
                if (isBlack != node.isBlack()) continue;
                usedPass--;
                if (usedPass <= 0) {
                    continuousPass = true;
                    break;
                }
                if (1 - node.getVersion() >= 0.05f) {
                    break;
                }
            }
        }
        if (move.value < 0.05f) {
            smallerWinningRate = true;
        }

        // Resignation needs all four conditions plus a lead at or below the negated handicap, e.g.
        // ≤ 0 with no handicap or ≤ −2 with handicap 2; the passed move object itself is changed,
        // and 3 is emitted to the flow collector.
        if (isAlmostFinish && continuousPass && smallerWinningRate && move.lead <= -game.handicap) {
            SharedFlowHolder.counter.setValue(3);
            move.coordinate = "resign";
        }

        // Check whether the move puts a chain in atari or captures it
        Ref.ObjectRef<String> atari = new Ref.ObjectRef<>();
        atari.element = "";
        if (PreferenceUtil.getBoolean("KEY_ATARI_AND_CAPTURE_REMINDER", true)) {
            // Looks at opponent chains next to the move's point: a chain with two liberties before
            // the move is put in atari by it, and one with a single liberty is captured; atari is
            // checked over all chains first, so a move that does both is announced as atari.
            Iterable<Chain> chains = game.adjacentChains(GoNotation.toPoint(boardSize, move.coordinate), StoneColors.opposite(GoNotation.toStoneColor(move.color)));
            Chain atariChain = null;
            for (Chain chain : chains) {
                if (chain.liberties.size() == 2) {
                    atariChain = chain;
                    break;
                }
            }
            if (atariChain == null) {
                Chain captureChain = null;
                for (Chain chain : chains) {
                    if (chain.liberties.size() == 1) {
                        captureChain = chain;
                        break;
                    }
                }
                if (captureChain != null) {
                    atari.element = getResources().getString(R.string.capture);
                    Log.e("GameFragment", "提子");
                }
            } else {
                atari.element = getResources().getString(R.string.atari);
                Log.e("GameFragment", "打吃");
            }
        }

        // Speak move
        TtsSpeaker.speakMove(move, boardSize, atari.element, new SpeechRepeatAction(move, boardSize, atari));
    }

    /**
     * Callback given to TtsSpeaker.speakMove; when speech repeat is enabled it speaks the same
     * move and hint again, passing NoOpAction so each chosen move is repeated at most once.
     */
    private static final class SpeechRepeatAction extends Lambda<Unit> implements Function0<Unit> {
        private final AnalysisMove move;
        private final int boardSize;
        private final Ref.ObjectRef<String> text;

        public SpeechRepeatAction(AnalysisMove move, int boardSize, Ref.ObjectRef<String> text) {
            super(0);
            this.move = move;
            this.boardSize = boardSize;
            this.text = text;
        }

        @Override
        public Unit invoke() {
            if (PreferenceUtil.getBoolean("KEY_SPEECH_REPEAT", false)) {
                TtsSpeaker.speakMove(this.move, this.boardSize, this.text.element, NoOpAction.INSTANCE);
            }
            return Unit.INSTANCE;
        }
    }

}
