/*
 * Runs when board recognition fails on the RecognitionController path and receives the board
 * bitmap and its printed text. It stores the elapsed recognition time and sends a failure event
 * once per controller. It then posts the controller's description through onMessage, registers a
 * ProgressNotifier with the controller's detector at the controller's current level, and calls
 * onDone. onDone runs as soon as the notifier is registered, before the notifier fires.
 */
package app.recorder;

import android.graphics.Bitmap;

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
 * Handles a failed board recognition: reports the timing once, posts the description and submits a watch that reports progress.
 */
public final class BoardSaveHandler extends Lambda implements Function2 {

    public final RecognitionController state;
    public final Ref.LongRef timer;

    public final Function1<String, Unit> onMessage;
    public final Function0<Unit> onDone;
    public final Function1<Integer, Unit> onProgress;

    public BoardSaveHandler(RecognitionController state, Ref.LongRef timer, Function1<? super String, Unit> onMessage, Function0<Unit> onDone, Function1<? super Integer, Unit> onProgress) {
        super(2);
        this.state = state;
        this.timer = timer;
        this.onMessage = (Function1<String, Unit>) onMessage;
        this.onDone = onDone;
        this.onProgress = (Function1<Integer, Unit>) onProgress;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bitmap bitmap = (Bitmap) obj;
        StringBuilder stringBuilder = (StringBuilder) obj2;
        Intrinsics.checkNotNullParameter(bitmap, "board");
        Intrinsics.checkNotNullParameter(stringBuilder, "printBoard");
        RecognitionController recognitionController = state;
        long l = timer.element;
        // The time is measured from timer.element. For example, a start of 5000 and a current time
        // of 5300 give recogniseMs = 300.
        recognitionController.recogniseMs = System.currentTimeMillis() - l;

        long l2 = state.recogniseMs;
        // flagThree limits the failure event to the first failure on this controller. Later
        // failures still post the description and register a notifier.
        if (!state.flagThree) {
            state.flagThree = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3004";
            analyticsEvent.addParam("used_time", CodecUtil.format(1, ((float) l2) / 1000));
            analyticsEvent.addParam("state", "fail");
            analyticsEvent.send();
        }

        String report = RecognitionController.describe(state);
        onMessage.invoke(report);
        int watchLevel = state.level;
        ProgressNotifier notifier = new ProgressNotifier(onProgress, state, stringBuilder, bitmap);
        // When the detector later runs the notifier, it reports progress step 1 through
        // onProgress.
        state.detector.enterLock(watchLevel, notifier);

        onDone.invoke();
        return Unit.INSTANCE;
    }

}
