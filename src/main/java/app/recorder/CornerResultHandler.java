/*
 * Receives the result of a first corner detection on a frame: a corner list, width, height, an
 * index and a flag. It stores the detection time on RecorderCore and sends a detection success
 * event once. When ready is set, it saves the raw frame and a warped board image to the log
 * directory. If recording is still on, it stores the corners and their four values so later frames
 * skip detection. Finally it hands the same frame to RecorderCore.recordFrame, so the frame that
 * triggered detection is recorded too.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.analysis.AnalysisMove;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import app.core.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CornerResultHandler extends Lambda implements Function5 {
    public final RecorderCore recorder;
    public final Ref.LongRef startTime;
    public final Bitmap bitmap;
    public final Function1<List<? extends PointF>, Unit> onCorners;
    public final Context context;
    public final Function1<Movement, Unit> onMovement;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onIndex;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onEnd;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate;
    public final Function0<Unit> onFinish;
    public final Function0<Unit> onFail;

    public CornerResultHandler(RecorderCore recorder, Ref.LongRef startTime, Bitmap bitmap, Function1<? super List<? extends PointF>, Unit> onCorners, Context context, Function1<? super Movement, Unit> onMovement, Function1<? super String, Unit> onMessage, Function1<? super Integer, Unit> onIndex, Function0<Unit> onStart, Function0<Unit> onEnd, Function2<? super List<? extends AnalysisMove>, ? super Long, Unit> onUpdate, Function0<Unit> onFinish, Function0<Unit> onFail) {
        super(5);
        this.recorder = recorder;
        this.startTime = startTime;
        this.bitmap = bitmap;
        this.onCorners = (Function1<List<? extends PointF>, Unit>) onCorners;
        this.context = context;
        this.onMovement = (Function1<Movement, Unit>) onMovement;
        this.onMessage = (Function1<String, Unit>) onMessage;
        this.onIndex = (Function1<Integer, Unit>) onIndex;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onUpdate = (Function2<List<? extends AnalysisMove>, Long, Unit>) onUpdate;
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
        // The time is measured from startTime as BitmapDetectHandler reset it just before
        // detection; e.g. a reset at 5,000 and this callback at 5,800 gives a detectMs of 800.
        long elapsed = now - startTime.element;
        recorder.detectMs = elapsed;
        RecorderCore report = recorder;
        // flagTwo limits this event to the first completed detection on this recorder.
        if (!report.flagTwo) {
            report.flagTwo = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3003";
            event.addParam("used_time", CodecUtil.format(1, recorder.detectMs / 1000.0f));
            event.addParam("state", "success");
            event.send();
        }
        // Both files use the same millisecond value, so a Detect_ image and its Board_ image can
        // be matched by name.
        if (recorder.ready) {
            long nowTime = System.currentTimeMillis();
            FileUtils.saveBitmap(new File(StoragePaths.getLogDirectory(), "Detect_" + nowTime + ".jpg"), bitmap);
            File crop = new File(StoragePaths.getLogDirectory(), "Board_" + nowTime + ".jpg");
            // warpPerspective gets the corners, the frame, the width and the height; if it returns
            // null, the whole frame is saved under the Board_ name, so a Board_ file is written in
            // both cases.
            Bitmap warped = ImageWarpKt.warpPerspective(list, bitmap, width, height);
            if (warped != null) {
                FileUtils.saveBitmap(crop, warped);
            } else {
                FileUtils.saveBitmap(crop, bitmap);
            }
        }
        // Corners are stored only while recording, as a new ArrayList separate from the list
        // passed in.
        if (recorder.recording) {
            recorder.points = new ArrayList(list);
            report = recorder;
            // Width, height, index and flag are kept with the corners because BitmapDetectHandler
            // passes these same four values to recordFrame for later frames.
            report.countOne = width;
            report.countTwo = height;
            report.countThree = index;
            report.flagFour = flag;
            onCorners.invoke(list);
        }
        // lastCorners is updated whether or not recording is on, unlike points.
        recorder.lastCorners = new ArrayList(list);
        // Called regardless of the recording flag, with the list just received rather than the
        // stored copy.
        RecorderCore.recordFrame(recorder, context, bitmap, list, width, height, index, flag, onMovement, onMessage, onIndex, onStart, onEnd, onUpdate, onFail);
        return Unit.INSTANCE;
    }
}
