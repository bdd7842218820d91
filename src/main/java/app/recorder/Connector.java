/*
 * Runs board-recognition polling on its own background thread and holds the callbacks used around
 * it. The constructor stores the caller's provide, resume, state and count callbacks and fixes the
 * rest to built-in singleton actions. It also creates a RecognitionController as the shared state
 * and starts a handler thread with a CapturePoll runnable bound to this object. setEnabled resets
 * that state and starts or cancels polling, stop only clears the controller's active flag, and
 * release ends the thread, so release should be the last call.
 */
package app.recorder;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import app.analysis.AnalysisMove;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.recorder.ui.BaseActivity;

public final class Connector {
    public final BaseActivity activity;
    public final Handler handler;
    public final RecognitionController state;
    public final Function1<Function0<Unit>, Unit> onProvideStart;
    public final Function1<Function0<Unit>, Unit> onProvideEnd;
    public final Function0<Unit> onResume;
    public final Function1<Movement, Unit> onStateUpdate;
    public final Function1<String, Unit> onStoneRecognize;
    public final Function1<Integer, Unit> onCountUpdate;
    public final Function0<Unit> onAnalyseStart;
    public final Function0<Unit> onAnalyseStop;
    public final Function0<Unit> onAnalyseEnable;
    public final Function0<Unit> onAnalyseDisable;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onHeatMapUpdate;
    public final Runnable runnable;

    public Connector(BaseActivity activity, Function1 onProvideStart,
            Function1 onProvideEnd, Function0 onResume, Function1 onStateUpdate,
            Function1 onCountUpdate) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onProvideStart, "onProvideStart");
        Intrinsics.checkNotNullParameter(onProvideEnd, "onProvideEnd");
        // These six callbacks are not constructor parameters: each is set to a fixed singleton
        // instance, and the fields are final, so callers cannot replace them.
        LogAction onStoneRecognize = LogAction.INSTANCE;
        Intrinsics.checkNotNullParameter(onStoneRecognize, "onStoneRecognize");
        EmptyAction3 onAnalyseStart = EmptyAction3.INSTANCE;
        Intrinsics.checkNotNullParameter(onAnalyseStart, "onAnalyseStart");
        EmptyAction4 onAnalyseStop = EmptyAction4.INSTANCE;
        Intrinsics.checkNotNullParameter(onAnalyseStop, "onAnalyseStop");
        FinishAction onAnalyseEnable = FinishAction.INSTANCE;
        Intrinsics.checkNotNullParameter(onAnalyseEnable, "onAnalyseEnable");
        ResetAction2 onAnalyseDisable = ResetAction2.INSTANCE;
        Intrinsics.checkNotNullParameter(onAnalyseDisable, "onAnalyseDisable");
        NoOpPairAction2 onHeatMapUpdate = NoOpPairAction2.INSTANCE;
        Intrinsics.checkNotNullParameter(onHeatMapUpdate, "onHeatMapUpdate");
        this.activity = activity;
        this.onProvideStart = (Function1<Function0<Unit>, Unit>) (Function1) onProvideStart;
        this.onProvideEnd = (Function1<Function0<Unit>, Unit>) (Function1) onProvideEnd;
        this.onResume = onResume;
        this.onStateUpdate = onStateUpdate;
        this.onStoneRecognize = onStoneRecognize;
        this.onCountUpdate = onCountUpdate;
        this.onAnalyseStart = onAnalyseStart;
        this.onAnalyseStop = onAnalyseStop;
        this.onAnalyseEnable = onAnalyseEnable;
        this.onAnalyseDisable = onAnalyseDisable;
        this.onHeatMapUpdate = onHeatMapUpdate;
        this.state = new RecognitionController();
        HandlerThread handlerThread = new HandlerThread("AhQConnector");
        this.runnable = new CapturePoll(this);
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that has not started and the Handler could not be built on it.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    public Connector() {
        throw null;
    }

    public final void stop() {
        // Only the controller's active flag changes; polls already queued on the handler stay
        // queued, unlike setEnabled(false).
        this.state.setActive(false);
    }

    /**
     * Enabling clears the three flags and resets the detector and the overlay's board. Disabling
     * instead drops the collected points and zeroes the three counters and flagFour. running is
     * assigned after either branch.
     */
    public final void setEnabled(boolean enabled) {
        RecognitionController state = this.state;
        if (enabled) {
            state.flagOne = false;
            state.flagTwo = false;
            state.flagThree = false;
            state.detector.reset();
            state.overlay.gameController.resetBoard();
        } else {
            state.points = new ArrayList<>();
            state.countOne = 0;
            state.countTwo = 0;
            state.countThree = 0;
            state.flagFour = false;
        }
        state.running = enabled;
        if (enabled) {
            // Disabling replaces points with an empty list, so onResume is called only when points
            // were collected and not cleared by a disable since.
            if (!this.state.points.isEmpty()) {
                this.onResume.invoke();
            }
            // Removing the runnable first keeps repeated enables from queueing more than one poll;
            // the new one starts after 1 ms on the handler thread.
            this.handler.removeCallbacks(this.runnable);
            if (this.state.running) {
                this.handler.postDelayed(this.runnable, 1L);
            }
        } else {
            // Passing null removes every pending callback and message of this handler, not only
            // the poll.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /** Ends the handler thread the polls run on; the Connector takes no more work after this. */
    public final void release() {
        this.handler.removeCallbacksAndMessages(null);
        // quitSafely stops the looper once messages already due are handled, which lets the
        // handler thread end; posts made after that are not run.
        this.handler.getLooper().quitSafely();
    }
}
