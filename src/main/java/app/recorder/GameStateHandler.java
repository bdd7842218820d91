/*
 * Handles the result of one board-recognition pass. It records how long recognition took and sends
 * a one-time analytics event on the first success. It then logs a description of the controller,
 * restarts the shared timer and, while the controller is running, passes the stones and board map
 * to the detector. The detector gets three callbacks built from the same listener functions, and
 * MovementCallback continues the chain once a movement is found. The Ref.LongRef start time is
 * shared with those callbacks, so each stage measures its time from when the previous stage ended.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class GameStateHandler extends Lambda<Unit>
        implements Function5<ArrayList<Stone>, int[], Integer, Bitmap, StringBuilder, Unit> {
    public final RecognitionController controller;
    /**
     * Shared mutable holder for the timer. It is read here to compute recognition time, then reset
     * and passed on to MovementCallback, which resets it again.
     */
    public final Ref.LongRef $startTime;
    public final Function1<String, Unit> $onLog;
    public final Context $context;
    public final Function1<Integer, Unit> $onStep;
    public final Function0<Unit> $onStart;
    public final Function0<Unit> $onDone;
    public final Function0<Unit> $onCancel;
    public final Function1<Movement, Unit> onMove;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> $onComplete;

    public GameStateHandler(RecognitionController controller, Ref.LongRef startTime, Function1<? super String, Unit> onLog, Context context, Function1<? super Integer, Unit> onStep, Function0<Unit> onStart, Function0<Unit> onDone, Function0<Unit> onCancel, Function1<? super Movement, Unit> onMove, Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onComplete) {
        // Arity 5 matches the five arguments of Function5.invoke.
        super(5);
        this.controller = controller;
        this.$startTime = startTime;
        this.$onLog = (Function1<String, Unit>) onLog;
        this.$context = context;
        this.$onStep = (Function1<Integer, Unit>) onStep;
        this.$onStart = onStart;
        this.$onDone = onDone;
        this.$onCancel = onCancel;
        this.onMove = (Function1<Movement, Unit>) onMove;
        this.$onComplete = (Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) onComplete;
    }

    @Override
    public final Unit invoke(ArrayList<Stone> stones, int[] boardMap, Integer rotation, Bitmap board, StringBuilder printBoard) {
        ArrayList<Stone> stones_ = (ArrayList<Stone>) stones;
        int[] boardMap_ = (int[]) boardMap;
        ((Number) rotation).intValue();
        Bitmap board_ = (Bitmap) board;
        StringBuilder printBoard_ = (StringBuilder) printBoard;
        Intrinsics.checkNotNullParameter(stones_, "stones");
        Intrinsics.checkNotNullParameter(boardMap_, "boardMap");
        Intrinsics.checkNotNullParameter(board_, "board");
        Intrinsics.checkNotNullParameter(printBoard_, "printBoard");
        // Elapsed time since the last timer reset. For example, a start of 1000 and a current time
        // of 1850 store 850 ms.
        controller.recogniseMs = System.currentTimeMillis() - $startTime.element;
        // The flag makes the analytics event fire only once per controller, no matter how many
        // passes succeed afterwards.
        if (!controller.flagThree) {
            controller.flagThree = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3004";
            // Milliseconds are divided by 1000 before formatting, so 850 ms is reported as 0.85
            // seconds.
            event.addParam("used_time", CodecUtil.format(1, ((float) controller.recogniseMs) / 1000.0f));
            event.addParam("state", "success");
            event.send();
        }
        $onLog.invoke(RecognitionController.describe(controller));
        // The timer is reset before detection starts, so the next stage measures detection time
        // only, not recognition time.
        $startTime.element = System.currentTimeMillis();
        // If the controller has stopped, detection is skipped and none of the callbacks are built,
        // so the listeners get nothing more from this pass.
        if (controller.running) {
            controller.detector.processMove($context, stones_, boardMap_, controller.level, new ResultNotifier($onStep, $onStart, controller, printBoard_, board_), new UnitAction($onStart), new MovementCallback($startTime, controller, $onStep, $onStart, $onDone, $onCancel, onMove, $onComplete, printBoard_, board_));
        }

        return Unit.INSTANCE;
    }
}
