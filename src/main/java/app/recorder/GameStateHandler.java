package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import app.go.Stone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs when recognition yields stones and a board map. It records recognition time, sends the
 * success event once, and logs the controller state. While running, it passes the stones to the
 * detector with a MovementCallback.
 */
public final class GameStateHandler extends z8.k_2<m8.k_2>
        implements y8.s_2<ArrayList<Stone>, int[], Integer, Bitmap, StringBuilder, m8.k_2> {
    public final RecognitionController controller;
    public final z8.t_2 $startTime;
    public final y8.l_2<String, m8.k_2> $onLog;
    public final Context $context;
    public final y8.l_2<Integer, m8.k_2> $onStep;
    public final y8.a_2<m8.k_2> $onStart;
    public final y8.a_2<m8.k_2> $onDone;
    public final y8.a_2<m8.k_2> $onCancel;
    public final y8.l_2<Movement, m8.k_2> onMove;
    public final y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2> $onComplete;

    public GameStateHandler(RecognitionController controller, z8.t_2 startTime, y8.l_2<? super String, m8.k_2> onLog, Context context, y8.l_2<? super Integer, m8.k_2> onStep, y8.a_2<m8.k_2> onStart, y8.a_2<m8.k_2> onDone, y8.a_2<m8.k_2> onCancel, y8.l_2<? super Movement, m8.k_2> onMove, y8.p_2<? super List<? extends AnalysisMove>, ? super Long, m8.k_2> onComplete) {
        super(5);
        this.controller = controller;
        this.$startTime = startTime;
        this.$onLog = (y8.l_2<String, m8.k_2>) onLog;
        this.$context = context;
        this.$onStep = (y8.l_2<Integer, m8.k_2>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (y8.l_2<Movement, m8.k_2>) onMove;
        this.$onComplete = (y8.p_2<List<? extends AnalysisMove>, Long, m8.k_2>) (y8.p_2) onComplete;
    }

    @Override
    public final m8.k_2 g(Object stones, Serializable boardMap, Serializable rotation, Object board, Object printBoard) {
        ArrayList<Stone> stones_ = (ArrayList<Stone>) stones;
        int[] boardMap_ = (int[]) boardMap;
        ((Number) rotation).intValue();
        Bitmap board_ = (Bitmap) board;
        StringBuilder printBoard_ = (StringBuilder) printBoard;
        z8.j_2.f(stones_, "stones");
        z8.j_2.f(boardMap_, "boardMap");
        z8.j_2.f(board_, "board");
        z8.j_2.f(printBoard_, "printBoard");
        // Measured from the start mark set before recognition. It must be read before that mark is
        // reset below.
        controller.recogniseMs = System.currentTimeMillis() - $startTime.a;
        // flagThree ensures the success event is sent only the first time for this controller.
        if (!controller.flagThree) {
            controller.flagThree = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.id = "3004";
            // Milliseconds become seconds before rounding, e.g. 2345 ms gives 2.345.
            event.addParam("used_time", CodecUtil.roundFloat(1, ((float) controller.recogniseMs) / 1000.0f));
            event.addParam("state", "success");
            event.send();
        }
        $onLog.invoke(RecognitionController.describe(controller));
        // Restarted so detection is timed from here, not from the start of recognition.
        $startTime.a = System.currentTimeMillis();
        if (controller.running) {
            controller.detector.detect($context, stones_, boardMap_, controller.level, new ResultNotifier($onStep, $onStart, controller, printBoard_, board_), new UnitAction($onStart), new MovementCallback($startTime, controller, $onStep, $onStart, $onDone, $onCancel, onMove, $onComplete, printBoard_, board_));
        }

        return m8.k_2.a;
    }
}
