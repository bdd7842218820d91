/*
 * Callback run after each board recognition pass. It records how long recognition took, reports
 * the first success once to analytics, publishes a status report and flags board maps that contain
 * -1. While recording is on, it also hands the stones and board map to the move recognizer. The
 * shared startTime LongRef is reset here and passed on to the handlers, so later timings count
 * from the end of this call.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import app.go.Stone;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import app.codec.CodecUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BoardDetectAction extends Lambda<Unit>
        implements Function5<ArrayList<Stone>, int[], Integer, Bitmap, StringBuilder, Unit> {
    public final Function0<Unit> onCapture;
    public final Function0<Unit> onFinish;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onIndex;
    public final Function0<Unit> onError;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onBatch;
    public final Function1<Movement, Unit> onMove;
    /**
     * Mutable holder shared with the caller and with MovementHandler; this action both reads and
     * overwrites its element.
     */
    public final Ref.LongRef startTime;
    public final RecorderCore state;
    public final Context context;

    public BoardDetectAction(RecorderCore recorderCore, Ref.LongRef startTime, Function1<? super String, Unit> function1,
            Context context, Function1<? super Integer, Unit> function12, Function0<Unit> function0,
            Function0<Unit> function02, Function0<Unit> function03, Function1<? super Movement, Unit> function13,
            Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> function2) {
        // Arity 5 matches the five parameters of invoke.
        super(5);
        this.state = recorderCore;
        this.startTime = startTime;
        this.onMessage = (Function1<String, Unit>) function1;
        this.context = context;
        this.onIndex = (Function1<Integer, Unit>) function12;
        this.onCapture = function0;
        this.onError = function02;
        this.onFinish = function03;
        this.onMove = (Function1<Movement, Unit>) function13;
        this.onBatch = (Function2<List<? extends AnalysisMove>, Long, Unit>) (Function2) function2;
    }

    @Override
    public final Unit invoke(ArrayList<Stone> obj, int[] obj2, Integer obj3, Bitmap obj4, StringBuilder obj5) {
        ArrayList stones = (ArrayList) obj;
        int[] numArr = (int[]) obj2;
        ((Number) obj3).intValue();
        Bitmap board = (Bitmap) obj4;
        StringBuilder printBoard = (StringBuilder) obj5;
        Intrinsics.checkNotNullParameter(stones, "stones");
        Intrinsics.checkNotNullParameter(numArr, "boardMap");
        Intrinsics.checkNotNullParameter(board, "board");
        Intrinsics.checkNotNullParameter(printBoard, "printBoard");

        // 计算时间差
        this.state.recogniseMs = System.currentTimeMillis() - this.startTime.element;
        // flagThree makes the analytics event fire only on the first recognition handled for this
        // RecorderCore; later calls skip the block.
        boolean reported = this.state.flagThree;
        RecorderCore recorderCore = this.state;
        if (!reported) {
            recorderCore.flagThree = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3004";
            // Divides by 1000 to get seconds before formatting, so 2350 ms is passed as 2.35.
            analyticsEvent.addParam("used_time", CodecUtil.format(1, this.state.recogniseMs / 1000.0f));
            analyticsEvent.addParam("state", "success");
            analyticsEvent.send();
        }

        Function1 function1 = this.onMessage;
        // The report is built after recogniseMs is updated, so it includes this pass's timing.
        String buildReport = RecorderCore.buildReport(this.state);
        function1.invoke(buildReport);

        recorderCore = this.state;
        // 棋盘中是否存在值为 -1 的点
        boolean unknownFound = false;
        // Stops at the first -1. hasUnknown is true if at least one point is -1, and false for an
        // empty map.
        for (int num : numArr) {
            if (num == -1) {
                unknownFound = true;
                break;
            }
        }
        recorderCore.hasUnknown = unknownFound;
        // Restarting the clock here means the next recogniseMs, and any timing the handlers take
        // from the same reference, counts from now.
        this.startTime.element = System.currentTimeMillis();

        // With recording off, timing, analytics and the report are still updated, but no move is
        // processed.
        if (this.state.recording) {
            recorderCore = this.state;
            // Uses the level stored on the state. The three handlers receive the callbacks along
            // with this call's printBoard and board values.
            recorderCore.recognizer.processMove(
                this.context,
                stones,
                numArr,
                recorderCore.level,
                new RecordResultHandler(this.onIndex, this.onCapture, recorderCore, printBoard, board),
                new ActionRunner(this.onCapture),
                new MovementHandler(this.startTime, this.state, this.onIndex, this.onCapture, this.onError, this.onFinish, this.onMove, this.onBatch, printBoard, board)
            );
        }
        return Unit.INSTANCE;
    }
}
