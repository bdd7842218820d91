/*
 * Receives the outcome of the record update made during logout. When
 * ActivationApiKt.isReportableError accepts the error, analytics event 3001 is sent with the error
 * text and the position logoutRecorderPro.
 */
package app.recorder.ui;

import app.analytics.AnalyticsEvent;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public final class LogoutUpdateListener extends UpdateListener {
    public final BmobException exception;

    public LogoutUpdateListener(BmobException bmobException) {
        this.exception = bmobException;
    }

    @Override
    public final void done(BmobException bmobException) {
        if (ActivationApiKt.isReportableError(bmobException)) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3001";
            // String.valueOf gives the text null for a null exception instead of throwing.
            analyticsEvent.addParam("exception", String.valueOf(bmobException));
            analyticsEvent.addParam("position", "logoutRecorderPro");
            analyticsEvent.send();
        }
    }
}
