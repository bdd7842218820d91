package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import helper.KotlinHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import storage.AppStorage;

/**
 * The per-frame recording pipeline. The flag fields guard analytics events so each one is sent
 * once.
 */
public final class RecorderCore {
    public final GameController recordingState = new GameController();
    public ArrayList<PointF> points = new ArrayList<>();
    public final YuvFrameConverter analyser = new YuvFrameConverter();
    public final CornerDetector sampleBuffer = new CornerDetector(14);
    public int level = AppStorage.defaultSize();
    public final BoardRecognizer detector = new BoardRecognizer(0.0f, 14);
    public final BoardGame recognizer = new BoardGame(true);
    public final boolean ready = true;
    public int countOne = 0;
    public int countTwo = 0;
    public int countThree = 0;
    public boolean flagThree = false;
    public long captureMs;
    public boolean flagOne = false;
    public long detectMs;
    public boolean flagTwo = false;
    public long recogniseMs;
    public long frameTime;
    /**
     * Volatile because it is read when a frame arrives and may be written from another thread.
     */
    public volatile boolean running;
    public boolean flagFour = false;
    public long lastFrameTime;
    public boolean flagFive = false;
    public ArrayList<PointF> candidates = new ArrayList<>();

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

    /**
     * The defaults are no-ops, so setRecording is valid before any callback is set.
     */
    public Function0<Unit> onStart = DefaultStartAction.INSTANCE;
    public Function0<Unit> onStop = DefaultStopAction.INSTANCE;

    /** Builds the timing summary shown for the last frame. */
    public static final String formatTimings(RecorderCore core) {
        // trimMargin drops everything up to each '|', so the indentation inside the literal does
        // not reach the output.
        return KotlinHelper.trimMargin("\n                   |" + core.detector.statusText()
                + "\n                        \n                   |Capture : " + core.captureMs
                + "ms\n                   |Detect  : " + core.detectMs + "ms\n                   |Recogni : " + core.recogniseMs
                + "ms\n                   \n                ");
    }

    /**
     * Ignores the frame unless running is set. The start time is taken before recognition and
     * shared, so every callback measures from the start of the frame.
     */
    public static final void recordFrame(RecorderCore core, Context context, Bitmap bitmap, List list, int boardSize,
            int width, int height, boolean reverse, Function1 onRecognize, Function1 onError, Function1 onLog,
            Function0 onAnalyseStart, Function0 onAnalyseStop, Function2 onUpdate, Function0 onFinish) {
        Ref.LongRef startTime = new Ref.LongRef();
        startTime.element = System.currentTimeMillis();
        if (core.running) {
            core.detector.recognize(context, bitmap, list, boardSize, width, height, reverse,
                    new RecordErrorCallback(core, startTime, onError, onFinish, onLog),
                    new RecordResultCallback(core, startTime, onError, context, onLog, onFinish, onAnalyseStart,
                            onAnalyseStop, onRecognize, onUpdate));
        }
    }

    /**
     * needsSync is set before requestScore and cleared before stopAnalysis, so each call sees the
     * new state.
     */
    public final void setRecording(boolean z) {
        GameController gameController = this.recordingState;
        if (z) {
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
