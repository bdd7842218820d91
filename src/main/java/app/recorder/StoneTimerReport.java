/*
 * No-argument callback that stores the time since a recording step's start as RecorderCore's
 * detectMs. Only the first time, guarded by flagTwo, it sends analytics event 3003 with state
 * fail; it then always runs the done callback. The shared start time makes detectMs cover the step
 * up to this call.
 */
package app.recorder;

import app.analytics.AnalyticsEvent;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class StoneTimerReport extends Lambda implements Function0 {
    public final RecorderCore $this_recordFrame;
    public final Function0<Unit> $onDone;
    public final Ref.LongRef $startTime;

    public StoneTimerReport(RecorderCore recorderCore, Ref.LongRef longRef, Function0<Unit> function0) {
        super(0);
        this.$this_recordFrame = recorderCore;
        this.$startTime = longRef;
        this.$onDone = function0;
    }

    @Override
    public final Object invoke() {
        long elapsed = System.currentTimeMillis() - this.$startTime.element;
        RecorderCore recorderCore = this.$this_recordFrame;
        recorderCore.detectMs = elapsed;
        if (!recorderCore.flagTwo) {
            recorderCore.flagTwo = true;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3003";
            analyticsEvent.addParam("used_time", CodecUtil.format(1, recorderCore.detectMs / 1000.0f));
            analyticsEvent.addParam("state", "fail");
            analyticsEvent.send();
        }
        this.$onDone.invoke();
        return Unit.INSTANCE;
    }
}
