/*
 * Handles each captured camera frame while recording. It stores how long the capture took and
 * sends a capture analytics event once. If no board corners are stored yet, it starts corner
 * detection on the frame; otherwise it passes the frame to RecorderCore.recordFrame with the
 * stored corners. The shared startTime is reset after each frame, so the handlers built here
 * measure detection time from that moment. If recording is still on when detection succeeds,
 * CornerResultHandler stores the corners on the recorder, so later frames take the second branch.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import app.core.PreferenceUtil;
import app.recorder.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class BitmapDetectHandler extends Lambda implements Function1 {
    public final RecorderCore recorder;
    /**
     * Shared mutable timestamp: it is read here to get the capture time, then reset and handed to
     * StoneTimerReport and CornerResultHandler, which measure detection time from it.
     */
    public final Ref.LongRef startTime;
    public final Context context;
    public final Function1<List<? extends PointF>, Unit> onCorners;
    public final Function1<Movement, Unit> onMovement;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onIndex;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onEnd;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate;
    public final Function0<Unit> onFinish;
    public final Function0<Unit> onFail;
    /**
     * Handed to CornerResultHandler as its onCorners, so it receives the corner list from the
     * first detection; the onCorners field above is used only by the periodic re-detect.
     */
    public final Function1<List<? extends PointF>, Unit> onDone;

    public BitmapDetectHandler(RecorderCore recorder, Ref.LongRef startTime, BaseActivity context, Function1 onCorners, Function1 onMovement, Function1 onMessage, Function1 onIndex, Function0 onStart, Function0 onEnd, Function2 onUpdate, PollSlowAction onFinish, PollFastAction onFail, Function1 onDone) {
        super(1);
        this.recorder = recorder;
        this.startTime = startTime;
        this.context = context;
        this.onCorners = onCorners;
        this.onMovement = onMovement;
        this.onMessage = onMessage;
        this.onIndex = onIndex;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onUpdate = onUpdate;
        this.onFinish = onFinish;
        this.onFail = onFail;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object value) {
        Bitmap passed = (Bitmap) value;
        Intrinsics.checkNotNullParameter(passed, "origin");
        // The capture time is the time since startTime was last set, for example by the previous
        // frame's reset; e.g. startTime 10,000 and now 10,450 gives 450 ms.
        recorder.captureMs = System.currentTimeMillis() - startTime.element;
        RecorderCore report = recorder;
        // flagOne makes the capture event go out once per recorder: the first frame sets it and
        // later frames skip this block.
        if (!report.flagOne) {
            report.flagOne = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3002";
            event.addParam("screen_size", passed.getWidth() + "x" + passed.getHeight());
            // The milliseconds become seconds before formatting, e.g. 450 ms becomes 0.45f, which
            // is passed to CodecUtil.format together with 1.
            event.addParam("used_time", CodecUtil.format(1, recorder.captureMs / 1000.0f));
            event.addParam("state", "success");
            event.send();
        }
        // The reset comes before detection starts, so the callbacks below measure detection time
        // only and not capture time.
        startTime.element = System.currentTimeMillis();
        // An empty points list means no corners are stored yet; in that case the frame is ignored
        // unless recording is on.
        if (recorder.points.isEmpty()) {
            if (recorder.recording) {
                // The stamp makes the periodic re-detect below wait 30 s from this first
                // detection.
                recorder.lastDetectAt = System.currentTimeMillis();
                CornerDetector detector = recorder.sampleBuffer;
                Context activityContext = context;
                RecorderCore core = recorder;
                Ref.LongRef ref = startTime;
                Function0<Unit> onFinish = this.onFinish;
                // Passed as the detector's first callback; the second one, CornerResultHandler,
                // receives the corners, width, height, index and flag.
                StoneTimerReport timerReport = new StoneTimerReport(core, ref, onFinish);
                RecorderCore core2 = recorder;
                Ref.LongRef ref2 = startTime;
                Function1<List<? extends PointF>, Unit> onDone = this.onDone;
                Context context = this.context;
                Function1<Movement, Unit> onMovement = this.onMovement;
                Function1<String, Unit> onMessage = this.onMessage;
                Function1<Integer, Unit> onIndex = this.onIndex;
                Function0<Unit> onStart = this.onStart;
                Function0<Unit> onEnd = this.onEnd;
                Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate = this.onUpdate;
                Function0<Unit> onFinish2 = this.onFinish;
                Function0<Unit> onFail = this.onFail;
                CornerResultHandler handler = new CornerResultHandler(core2, ref2, passed, onDone, context, onMovement, onMessage, onIndex, onStart, onEnd, onUpdate, onFinish2, onFail);
                // getClass() and the null check throw early if the detector or the context is
                // null.
                detector.getClass();
                Intrinsics.checkNotNullParameter(activityContext, "context");
                detector.detectCorners(passed, timerReport, handler);
            }
        } else if (recorder.recording) {
            RecorderCore core = recorder;
            Function1<List<? extends PointF>, Unit> onCorners = this.onCorners;
            core.getClass();
            // Periodically re-detect the board corners in the background while recording
            if (PreferenceUtil.getBoolean("KEY_AUTO_REDETECT_V2", false) && System.currentTimeMillis() - core.lastDetectAt > 30000L && !core.hasUnknown) {
                // The stamp is set before the detection call, so the frames that follow do not
                // start another detection within the next 30 s.
                core.lastDetectAt = System.currentTimeMillis();
                // EmptyAction is the first callback, and CornerCallback with onCorners receives
                // the result.
                core.sampleBuffer.detectCorners(passed, EmptyAction.INSTANCE, new CornerCallback(core, passed, onCorners));
            }
            RecorderCore runner = recorder;
            // Each recording frame with stored corners is recorded, whether or not a re-detect
            // started, using the stored list and the width, height, index and flag saved with it.
            RecorderCore.recordFrame(runner, context, passed, runner.points, runner.countOne, runner.countTwo, runner.countThree, runner.flagFour, onMovement, onMessage, onIndex, onStart, onEnd, onUpdate, onFail);
        }
        return Unit.INSTANCE;
    }
}
