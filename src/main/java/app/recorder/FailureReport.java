/*
 * The failure callback for corner detection on a RecognitionController: it stores the time since
 * startTime as detectMs, sends the detection event with state fail only while flagTwo is still
 * unset, and then calls onFinished.
 */
package app.recorder;

import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class FailureReport extends Lambda implements Function0 {
    public final RecognitionController state;
    public final Ref.LongRef startTime;
    public final Function0<Unit> onFinished;

    public FailureReport(RecognitionController state, Ref.LongRef startTime, Function0<Unit> onFinished) {
        super(0);
        this.state = state;
        this.startTime = startTime;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke() {
        long now = System.currentTimeMillis();
        RecognitionController controller = state;
        controller.detectMs = now - startTime.element;
        // flagTwo is shared with QuickCornerHandler, so whichever detection outcome comes first
        // sends the only event.
        if (!controller.flagTwo) {
            controller.flagTwo = true;
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3003";
            event.addParam("used_time", CodecUtil.format(1, controller.detectMs / 1000.0f));
            event.addParam("state", "fail");
            event.send();
        }
        onFinished.invoke();
        return Unit.INSTANCE;
    }
}
