/*
 * Failure callback for a recognition step on a RecognitionController. It stores the time since the
 * step's start as the capture time. Only on the first failure, guarded by flagOne, it sends a
 * failure analytics event. It does not call the done callback itself: it wraps it in an
 * InvokeAction and hands that to onNext, which decides when it runs.
 */
package app.recorder;

import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class RecognizeFailHandler extends Lambda implements Function1 {
    public final Function0<Unit> $onDone;
    public final Function1<Function0<Unit>, Unit> $onNext;
    public final Ref.LongRef $startTime;
    public final RecognitionController $this_recognizeFail;

    public RecognizeFailHandler(RecognitionController recognitionController, Ref.LongRef longRef, Function1<? super Function0<Unit>, Unit> function1, Function0<Unit> function0) {
        super(1);
        this.$this_recognizeFail = recognitionController;
        this.$startTime = longRef;
        this.$onNext = (Function1<Function0<Unit>, Unit>) (Function1) function1;
        this.$onDone = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        // The message is only checked for null and is not otherwise used.
        Intrinsics.checkNotNullParameter((String) obj, "it");
        long elapsed = System.currentTimeMillis() - this.$startTime.element;
        RecognitionController recognitionController = this.$this_recognizeFail;
        recognitionController.captureMs = elapsed;
        // flagOne stays set until Connector.setEnabled(true) clears it, so each enable allows at
        // most one more event.
        if (!recognitionController.flagOne) {
            recognitionController.flagOne = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3002";
            analyticsEvent.addParam("used_time", CodecUtil.format(1, recognitionController.captureMs / 1000.0f));
            analyticsEvent.addParam("state", "fail");
            analyticsEvent.send();
        }
        InvokeAction invokeAction = new InvokeAction(this.$onDone);
        this.$onNext.invoke(invokeAction);
        return Unit.INSTANCE;
    }
}
