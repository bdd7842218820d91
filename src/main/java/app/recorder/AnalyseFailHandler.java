/*
 * Failure callback for one recording tick of RecorderCore. It takes a message string and stores
 * the time since the tick's start as the capture time. Only on the first failure, guarded by the
 * core's flagOne, does it send a failure analytics event and save the message in the background.
 * The done callback runs on every call, so the caller's next step is never skipped.
 */
package app.recorder;

import kotlinx.coroutines.Dispatchers;
import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import app.core.ServiceHolder;
import app.util.AppUtils;

public final class AnalyseFailHandler extends Lambda implements Function1 {
    public final RecorderCore $this_recordFrame;
    public final Function0<Unit> $onDone;
    public final Ref.LongRef $startTime;

    public AnalyseFailHandler(RecorderCore recorderCore, Ref.LongRef longRef, PollSlowAction pollSlowAction) {
        super(1);
        this.$this_recordFrame = recorderCore;
        this.$startTime = longRef;
        this.$onDone = pollSlowAction;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        // startTime is the same LongRef that record created at the start of the tick, so elapsed
        // covers the whole tick up to this failure.
        long elapsed = System.currentTimeMillis() - this.$startTime.element;
        RecorderCore recorderCore = this.$this_recordFrame;
        recorderCore.captureMs = elapsed;
        if (!recorderCore.flagOne) {
            recorderCore.flagOne = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3002";
            // Float division keeps the fraction, so 2350 ms is passed as 2.35 seconds.
            analyticsEvent.addParam("used_time", CodecUtil.format(1, recorderCore.captureMs / 1000.0f));
            analyticsEvent.addParam("state", "fail");
            analyticsEvent.send();
            if (recorderCore.ready) {
                // The message text goes to a SaveProvideFileJob on the IO dispatcher rather than
                // being written on the calling thread.
                AppUtils.launchCoroutine((CoroutineScope) ServiceHolder.service.getValue(), Dispatchers.getIO(), new SaveProvideFileJob(str, null));
            }
        }
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
