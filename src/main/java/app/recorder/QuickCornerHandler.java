/*
 * The result callback for corner detection started by DetectTask on a RecognitionController. It
 * records the detection time and sends a success event once. If the controller is running, it
 * stores the corners and the width, height, index and flag on it and then calls onDone. Finally it
 * passes the same bitmap and corners to RecognitionController.startCapture. Unlike
 * CornerResultHandler, it saves no log images and does not set lastCorners.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class QuickCornerHandler extends Lambda implements Function5 {
    public final RecognitionController recorder;
    public final Ref.LongRef startTime;
    public final Bitmap bitmap;
    public final Function0<Unit> onDone;
    public final Context context;
    public final Function1<Movement, Unit> onMovement;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onIndex;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onEnd;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate;
    public final Function0<Unit> onFinish;
    public final Function0<Unit> onFail;

    public QuickCornerHandler(Context context, Bitmap bitmap, RecognitionController recorder, Function0 onDone, Function0 onStart, Function0 onEnd, Function0 onFinish, Function0 onFail, Function1 onMovement, Function1 onMessage, Function1 onIndex, Function2 onUpdate, Ref.LongRef startTime) {
        super(5);
        this.recorder = recorder;
        this.startTime = startTime;
        this.bitmap = bitmap;
        this.onDone = onDone;
        this.context = context;
        this.onMovement = onMovement;
        this.onMessage = onMessage;
        this.onIndex = onIndex;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onUpdate = onUpdate;
        this.onFinish = onFinish;
        this.onFail = onFail;
    }

    @Override
    public final Object invoke(Object cornersArg, Object widthArg, Object heightArg, Object indexArg, Object flagArg) {
        List list = (List) cornersArg;
        int width = ((Number) widthArg).intValue();
        int height = ((Number) heightArg).intValue();
        int index = ((Number) indexArg).intValue();
        boolean flag = (Boolean) flagArg;
        Intrinsics.checkNotNullParameter(list, "corners");
        long now = System.currentTimeMillis();
        // Measured from startTime as DetectTask reset it before detection; e.g. a reset at 2,000
        // and this callback at 2,350 gives 350 ms.
        long elapsed = now - startTime.element;
        RecognitionController report = recorder;
        report.detectMs = elapsed;
        // flagTwo is shared with FailureReport, so only the first detection outcome on this
        // controller is reported.
        if (!report.flagTwo) {
            report.flagTwo = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3003";
            event.addParam("used_time", CodecUtil.format(1, recorder.detectMs / 1000.0f));
            event.addParam("state", "success");
            event.send();
        }
        // Corners are stored only while running; once points is not empty, DetectTask skips
        // detection and calls startCapture with these values.
        if (recorder.running) {
            recorder.points = new ArrayList(list);
            report = recorder;
            report.countOne = width;
            report.countTwo = height;
            report.countThree = index;
            report.flagFour = flag;
            // onDone runs after the fields are set, so anything it starts sees the stored corners.
            onDone.invoke();
        }
        // Runs even when the controller is not running, with the list just received rather than
        // the stored copy.
        RecognitionController.startCapture(recorder, context, bitmap, list, width, height, index, flag, onMovement, onMessage, onIndex, onStart, onEnd, onUpdate, onFail);
        return Unit.INSTANCE;
    }
}
