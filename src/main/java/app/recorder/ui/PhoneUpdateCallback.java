/*
 * Sends a failed phone update as analytics event 3001 at position updateBmobPhone, when
 * ActivationApiKt.isReportableError accepts the error.
 */
package app.recorder.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public final class PhoneUpdateCallback extends UpdateListener {
    public final BmobException exception;

    public PhoneUpdateCallback(BmobException bmobException) {
        this.exception = bmobException;
    }

    @Override
    public final void done(BmobException e) {
        if (ActivationApiKt.isReportableError(e)) {
            app.analytics.AnalyticsEvent analyticsEvent = new app.analytics.AnalyticsEvent();
            analyticsEvent.eventId = "3001";
            // String.valueOf gives the exception text; a null error would be sent as the text
            // null.
            analyticsEvent.addParam("exception", String.valueOf(e));
            analyticsEvent.addParam("position", "updateBmobPhone");
            analyticsEvent.send();
        }
    }
}
