/*
 * Runs when board recognition fails on the recorder core path and receives the board bitmap and
 * its printed text. It stores the elapsed recognition time on the core and sends a failure event
 * once per core. It then posts the core's report text through onMessage, registers a
 * RecordingStartAction with the core's recognizer at the core's current level, and calls onDone.
 * onDone runs right after registration, not after the registered action fires.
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
 * Handles a failed board recognition: reports the timing once, posts the report and submits a watch that starts recording.
 */
public final class BoardPrintHandler extends Lambda implements Function2 {

    public final RecorderCore core;
    public final Ref.LongRef timer;
    public final Function1<String, Unit> onMessage;
    public final Function0<Unit> onDone;
    public final Function1<Integer, Unit> onProgress;

    public BoardPrintHandler(
            RecorderCore core,
            Ref.LongRef timer,
            Function1<? super String, Unit> onMessage,
            Function0<Unit> onDone,
            Function1<? super Integer, Unit> onProgress
    ) {
        super(2);
        this.core = core;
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
        RecorderCore recorderCore = core;
        long l = timer.element;
        // The time is measured from timer.element. For example, a start of 2000 and a current time
        // of 2600 give recogniseMs = 600.
        recorderCore.recogniseMs = System.currentTimeMillis() - l;

        long l2 = core.recogniseMs;
        // flagThree keeps the failure event to one send per core. Later failures still post the
        // report and register the action.
        if (!core.flagThree) {
            core.flagThree = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3004";
            analyticsEvent.addParam("used_time", CodecUtil.format(1, ((float) l2) / 1000));
            analyticsEvent.addParam("state", "fail");
            analyticsEvent.send();
        }

        String report = RecorderCore.buildReport(core);
        onMessage.invoke(report);
        int watchLevel = core.level;
        // The action keeps the printed-board builder and the bitmap so that it can save them later
        // if the core is recording.
        RecordingStartAction action = new RecordingStartAction(core, onProgress, stringBuilder, bitmap);
        core.recognizer.enterLock(watchLevel, action);

        onDone.invoke();
        return Unit.INSTANCE;
    }

}
