/*
 * Runs when a screen frame has been captured as a bitmap. It stores the time elapsed since the
 * shared timer started, and on the first frame for this controller it sends one metrics event. It
 * then wraps the bitmap, the controller, the timer and every stored callback into a DetectTask and
 * hands that task to onFrame, which decides when and where the task runs. The handler does no
 * recognition itself. The controller and timer object are handed on to the task, so later timings
 * start from the same point.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Callback for a successful screen capture: reports the capture metrics once and hands a detection task to the frame callback.
 */
public final class BoardCaptureHandler extends Lambda implements Function1 {

    public final RecognitionController state;
    public final Ref.LongRef timer;
    public final Function1<Function0<Unit>, Unit> onFrame;
    public final Context context;
    public final Function1<Movement, Unit> onStones;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onStatus;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onStop;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onBoard;
    public final Function0<Unit> onCleanup;
    public final Function0<Unit> onDone;
    public final Function0<Unit> onFinish;

    public BoardCaptureHandler(
            Context context,
            RecognitionController state,
            Function0<Unit> onStart,
            Function0<Unit> onStop,
            Function0<Unit> onCleanup,
            Function0<Unit> onDone,
            Function0<Unit> onFinish,
            Function1<Function0<Unit>, Unit> onFrame,
            Function1<Movement, Unit> onStones,
            Function1<String, Unit> onMessage,
            Function1<Integer, Unit> onStatus,
            Function2<List<? extends AnalysisMove>, Long, Unit> onBoard,
            Ref.LongRef timer) {
        // The arity is 1 because the captured bitmap is the only argument.
        super(1);
        this.state = state;
        this.timer = timer;
        this.onFrame = onFrame;
        this.context = context;
        this.onStones = onStones;
        this.onMessage = onMessage;
        this.onStatus = onStatus;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onBoard = onBoard;
        this.onCleanup = onCleanup;
        this.onDone = onDone;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(bitmap, "origin");
        Ref.LongRef longRef = timer;
        // captureMs is the time elapsed since timer.element was set. For example, a start of 1000
        // and a current time of 1450 give 450 ms.
        state.captureMs = System.currentTimeMillis() - longRef.element;
        long l = state.captureMs;
        // flagOne makes the metrics event fire once per controller. Later frames skip the event
        // but still go on to detection.
        if (!state.flagOne) {
            state.flagOne = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3002";
            analyticsEvent.addParam("screen_size", bitmap.getWidth() + "x" + bitmap.getHeight());
            // The elapsed milliseconds are turned into float seconds before formatting, so 450 ms
            // is passed as 0.45.
            analyticsEvent.addParam("used_time", CodecUtil.format(1, ((float) l) / 1000));
            analyticsEvent.addParam("state", "success");
            analyticsEvent.send();
        }
        // The same LongRef is passed on rather than a new one, so the task measures from the
        // original start time.
        onFrame.invoke(new DetectTask(context, bitmap, state, onStart, onStop, onCleanup, onDone, onFinish, onStones, onMessage, onStatus, onBoard, timer));
        return Unit.INSTANCE;
    }

}
