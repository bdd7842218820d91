/*
 * Holds the state of camera board recording: the detection and recognition parts, and the timings
 * of the last frame. Two static entry points drive it. record takes the analyser's newest bitmap
 * and sends it to either AnalyseFailHandler or BitmapDetectHandler. recordFrame passes a given
 * bitmap to the detector with a print handler and a detect action. Both start a timer that their
 * handlers read to fill timing fields such as captureMs, and both do nothing unless recording is
 * true. setAnalysing switches game analysis on or off and then runs the matching onStart or onStop
 * hook.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import app.recorder.ui.BaseActivity;
import app.storage.AppStorage;
import kotlin.text.StringsKt;

public final class RecorderCore {
    public final GameController recordingState = new GameController();
    public ArrayList<PointF> points = new ArrayList<>();
    public final YuvFrameConverter analyser = new YuvFrameConverter();
    public final CornerDetector sampleBuffer = new CornerDetector(14);
    public int level = AppStorage.defaultSize();
    public final BoardRecognizer detector = new BoardRecognizer(0.0f, 14);
    public final BoardGame recognizer = new BoardGame(true);
    /** Always on: the debug logs are written, and corners found again in the background are taken. */
    public final boolean ready = true;
    public int countOne = 0;
    public int countTwo = 0;
    public int countThree = 0;
    public boolean flagThree = false;
    /**
     * captureMs, detectMs and recogniseMs hold the last frame's times in milliseconds and feed
     * buildReport.
     */
    public long captureMs;
    /**
     * flagOne and flagTwo gate the capture and detect failure events; once set, later failures
     * only update the times.
     */
    public boolean flagOne = false;
    public long detectMs;
    public boolean flagTwo = false;
    public long recogniseMs;
    public long lastDetectAt;
    /**
     * volatile so a change made on another thread is seen by the next tick's check.
     */
    public volatile boolean recording;
    public boolean flagFour = false;
    public long recordStart;
    public boolean flagFive = false;
    public ArrayList<PointF> lastCorners = new ArrayList<>();
    /** Set on each recognised frame whose board has unknown (covered) points; no re-detection then. */
    public boolean hasUnknown;

    /**
     * Default onStart and onStop hooks that do nothing and return Unit, so setAnalysing can run
     * before real hooks are assigned.
     */
    public static final class DefaultStartAction extends Lambda implements Function0 {
        public static final DefaultStartAction INSTANCE = new DefaultStartAction(0);

        public DefaultStartAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }

    public static final class DefaultStopAction extends Lambda implements Function0 {
        public static final DefaultStopAction INSTANCE = new DefaultStopAction(0);

        public DefaultStopAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }

    public Function0<Unit> onStart = DefaultStartAction.INSTANCE;
    public Function0<Unit> onStop = DefaultStopAction.INSTANCE;

    /** Builds the timing summary shown for the last frame. */
    public static final String buildReport(RecorderCore core) {
        // trimMargin strips each line's leading spaces up to the | and drops the blank first and
        // last lines, leaving lines such as Capture : 12ms.
        return StringsKt.trimMargin("\n                   |" + core.detector.describeCounts()
                + "\n                        \n                   |Capture : " + core.captureMs
                + "ms\n                   |Detect  : " + core.detectMs + "ms\n                   |Recogni : " + core.recogniseMs
                + "ms\n                   \n                ", "|");
    }

    public static final void recordFrame(RecorderCore core, Context context, Bitmap bitmap, List list, int boardSize,
            int width, int height, boolean reverse, Function1 onRecognize, Function1 onError, Function1 onLog,
            Function0 onAnalyseStart, Function0 onAnalyseStop, Function2 onUpdate, Function0 onFinish) {
        // The timer starts before the recording check and is shared by reference with both
        // handlers, so each measures from this same moment.
        Ref.LongRef startTime = new Ref.LongRef();
        startTime.element = System.currentTimeMillis();
        if (core.recording) {
            core.detector.recognize(context, bitmap, list, boardSize, width, height, reverse,
                    new BoardPrintHandler(core, startTime, onError, onFinish, onLog),
                    new BoardDetectAction(core, startTime, onError, context, onLog, onFinish, onAnalyseStart,
                            onAnalyseStop, onRecognize, onUpdate));
        }
    }

    /**
     * One tick of camera recording, while recording is on: the newest camera frame goes to corner
     * detection or, with corners kept, to recognition; with no frame yet the capture fails and the
     * next tick comes after the slow poll.
     */
    public static final void record(RecorderCore core, BaseActivity activity, Function1 onCorners, Function1 onMove,
            Function1 onMessage, Function1 onIndex, Function0 onAnalyseStart, Function0 onAnalyseStop, Function2 onUpdate,
            PollSlowAction onSlow, PollFastAction onFast, Function1 onDone) {
        Ref.LongRef startTime = new Ref.LongRef();
        startTime.element = System.currentTimeMillis();
        if (core.recording) {
            Bitmap bitmap = core.analyser.bitmap;
            if (bitmap == null) {
                // Since ready is always true, this failure also saves the text bitmap == null to a
                // log file on the first failure, and onSlow still runs.
                new AnalyseFailHandler(core, startTime, onSlow).invoke("bitmap == null");
            } else {
                new BitmapDetectHandler(core, startTime, activity, onCorners, onMove, onMessage, onIndex, onAnalyseStart,
                        onAnalyseStop, onUpdate, onSlow, onFast, onDone).invoke(bitmap);
            }
        }
    }

    /**
     * The hook runs only after the game controller has changed state, in both branches.
     */
    public final void setAnalysing(boolean on) {
        GameController gameController = this.recordingState;
        if (on) {
            gameController.needsSync = true;
            gameController.requestScore();
            this.onStart.invoke();
        } else {
            gameController.needsSync = false;
            gameController.stopAnalysis();
            this.onStop.invoke();
        }
    }
}
