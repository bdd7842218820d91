/*
 * Runs one detection-or-capture step for a single bitmap on a RecognitionController. It resets the
 * shared startTime first. If the controller has no stored corners and is running, it starts corner
 * detection with FailureReport as the first callback and QuickCornerHandler as the result
 * callback. If corners are already stored, it calls RecognitionController.startCapture directly
 * with them and their saved width, height, index and flag. It works like BitmapDetectHandler, but
 * the bitmap is fixed when it is built and invoke takes no argument.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import app.analysis.AnalysisMove;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * A zero-argument function object; the bitmap and every callback are fixed in the constructor.
 */
public final class DetectTask extends Lambda implements Function0 {
    public final Ref.LongRef startTime;
    public final RecognitionController recorder;
    public final Context context;
    public final Bitmap bitmap;
    public final Function1<Movement, Unit> onMovement;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onIndex;
    public final Function0<Unit> onStart;
    public final Function0<Unit> onEnd;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate;
    public final Function0<Unit> onFinish;
    public final Function0<Unit> onFail;
    public final Function0<Unit> onDone;

    public DetectTask(Context context, Bitmap bitmap, RecognitionController recorder, Function0 onStart, Function0 onEnd, Function0 onFinish, Function0 onFail, Function0 onDone, Function1 onMovement, Function1 onMessage, Function1 onIndex, Function2 onUpdate, Ref.LongRef startTime) {
        super(0);
        this.startTime = startTime;
        this.recorder = recorder;
        this.context = context;
        this.bitmap = bitmap;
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
    public final Object invoke() {
        // The reset comes first, so FailureReport and QuickCornerHandler report only the time
        // spent in detection.
        startTime.element = System.currentTimeMillis();
        // With no stored corners and running false, this bitmap is skipped entirely.
        if (recorder.points.isEmpty()) {
            if (recorder.running) {
                RecognitionController core = recorder;
                CornerDetector detector = core.stones;
                Context context = this.context;
                Bitmap bitmap = this.bitmap;
                Ref.LongRef ref = startTime;
                Function0<Unit> onFinish = this.onFinish;
                // FailureReport gets onFinish; it records detectMs, sends the fail event once, and
                // then calls onFinish.
                FailureReport report = new FailureReport(core, ref, onFinish);
                RecognitionController core2 = recorder;
                Ref.LongRef ref2 = startTime;
                Bitmap bitmap2 = this.bitmap;
                Function0<Unit> done = this.onDone;
                Context context2 = this.context;
                Function1<Movement, Unit> onMovement = this.onMovement;
                Function1<String, Unit> onMessage = this.onMessage;
                Function1<Integer, Unit> onIndex = this.onIndex;
                Function0<Unit> onStart = this.onStart;
                Function0<Unit> onEnd = this.onEnd;
                Function2<List<? extends AnalysisMove>, Long, Unit> onUpdate = this.onUpdate;
                Function0<Unit> onFinish2 = this.onFinish;
                Function0<Unit> onFail = this.onFail;
                // QuickCornerHandler gets onDone, which it calls after storing the corners while
                // the controller is running.
                QuickCornerHandler handler = new QuickCornerHandler(context2, bitmap2, core2, done, onStart, onEnd, onFinish2, onFail, onMovement, onMessage, onIndex, onUpdate, ref2);
                // getClass() and the null checks throw early if the detector, context or bitmap is
                // null.
                detector.getClass();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(bitmap, "origin");
                detector.detectCorners(bitmap, report, handler);
            }
        } else {
            RecognitionController runner = recorder;
            // Unlike the detection branch, this branch does not check running before starting
            // capture.
            RecognitionController.startCapture(runner, context, bitmap, runner.points, runner.countOne, runner.countTwo, runner.countThree, runner.flagFour, onMovement, onMessage, onIndex, onStart, onEnd, onUpdate, onFail);
        }
        return Unit.INSTANCE;
    }
}
