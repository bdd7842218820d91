/*
 * Drives board recognition. It owns the recognizer, detectors and game overlay, and keeps timing
 * and counter fields that handlers and describe() read. startCapture starts recognition only while
 * running is set, passing two result handlers that share one start-time reference. setActive
 * toggles overlay syncing and fires the replaceable start and stop callbacks.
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
import kotlin.text.StringsKt;
import app.storage.AppStorage;
import cn.garlavik.projection.service.ProjectionFrames;

// 管理棋盘识别流程的控制器
public final class RecognitionController {
    public final ProjectionFrames settings;
    /**
     * Defaults to no-op actions; callers that need to react to activation replace them.
     */
    public Function0<Unit> onStart;
    public Function0<Unit> onStop;

    public final CornerDetector stones;
    public final BoardRecognizer heatMap;
    public final BoardGame detector;
    public final GameController overlay;

    public ArrayList<PointF> points;
    /**
     * Capture, detect and recognise durations in milliseconds, printed by describe().
     */
    public long captureMs;
    public long detectMs;
    public long recogniseMs;
    public int countOne;
    public int countTwo;
    public int countThree;
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;
    public boolean flagFour;
    public int level;
    /**
     * Volatile, so a change made on one thread is seen by the thread calling startCapture.
     */
    public volatile boolean running;

    public RecognitionController() {
        this.settings = new ProjectionFrames();
        this.stones = new CornerDetector(15);
        // Read once at construction; later storage changes are not picked up here.
        this.level = AppStorage.getLevel();
        this.heatMap = new BoardRecognizer(0.35f, 13);
        this.detector = new BoardGame(false);
        this.overlay = new GameController();
        this.onStart = StartAction.INSTANCE;
        this.onStop = StopAction.INSTANCE;
        this.points = new ArrayList<>();
    }

    public static final void startCapture(
            RecognitionController controller,
            Context context,
            Bitmap board,
            List stones,
            int threshold,
            int dilate,
            int erode,
            boolean invert,
            Function1 onUpdate,
            Function1 onError,
            Function1 onMove,
            Function0 onProgress,
            Function0 onPlayerMove,
            Function2 onComplete,
            Function0 onDismiss) {
        
        // One LongRef is shared by both handlers, so each can read or reset the elapsed time from
        // this start.
        Ref.LongRef startTime = new Ref.LongRef();
        startTime.element = System.currentTimeMillis();

        // When not running, the call returns without invoking recognition, so none of the
        // callbacks run.
        if (controller.running) {
            controller.heatMap.recognize(context, board, stones, threshold, dilate, erode, invert, 
                new BoardSaveHandler(controller, startTime, onError, onDismiss, onMove),
                new GameStateHandler(controller, startTime, onError, context, onMove, onDismiss, onProgress, onPlayerMove, onUpdate, onComplete));
        }
    }

    public static final String describe(RecognitionController controller) {
        String text = "\n                   |" + controller.heatMap.describeCounts() + 
                     "\n                        \n                   |Capture : " + controller.captureMs + 
                     "ms\n                   |Detect  : " + controller.detectMs + 
                     "ms\n                   |Recogni : " + controller.recogniseMs + 
                     "ms\n                   \n                ";
        // trimMargin strips the leading whitespace and "|" from each marked line and drops the
        // blank first and last lines. The output starts with the counts line and is followed by
        // lines such as "Capture : 12ms".
        return StringsKt.trimMargin(text, "|");
    }

    /**
     * Turning on marks the overlay for sync and requests a score before onStart runs. Turning off
     * clears the mark and stops analysis before onStop runs.
     */
    public final void setActive(boolean active) {
        if (active) {
            GameController gameController = this.overlay;
            gameController.needsSync = true;
            gameController.requestScore();
            this.onStart.invoke();
        } else {
            GameController gameController2 = this.overlay;
            gameController2.needsSync = false;
            gameController2.stopAnalysis();
            this.onStop.invoke();
        }
    }

    /**
     * Default onStart: does nothing and returns Unit.
     */
    public static final class StartAction extends Lambda implements Function0 {
        public static final StartAction INSTANCE = new StartAction(0);

        public StartAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }

    /**
     * Default onStop: does nothing and returns Unit.
     */
    public static final class StopAction extends Lambda implements Function0 {
        public static final StopAction INSTANCE = new StopAction(0);

        public StopAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
