/*
 * Handles the result of a RecorderProKey query during logout. On success, the first key found gets
 * an empty device fingerprint and is saved through a LogoutUpdateListener. On failure, reportable
 * errors go to analytics.
 */
package app.recorder.ui;

import app.analytics.AnalyticsEvent;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProKey;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RecorderProLogout extends FindListener<RecorderProKey> {
    @Override
    public final void done(List<RecorderProKey> list, BmobException bmobException) {
        RecorderProKey orNull;
        if (bmobException == null) {
            // getOrNull returns null for an empty list, so a null or empty result ends without any
            // update or report.
            if (list != null) {
                orNull = CollectionsKt.getOrNull(list, 0);
            } else {
                orNull = null;
            }
            if (orNull != null) {
                RecorderProKey recorderProKey = orNull;
                recorderProKey.setDeviceFingerprint("");
                // bmobException is null on this path, so the listener is built with null.
                recorderProKey.update(new LogoutUpdateListener(bmobException));
                return;
            }
            return;
        }
        // Only errors accepted by isReportableError are sent. They go as event 3001 at position
        // logoutRecorderPro, the same event LogoutUpdateListener uses for a failed update.
        if (ActivationApiKt.isReportableError(bmobException)) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.eventId = "3001";
            String bmobException2 = bmobException.toString();
            Intrinsics.checkNotNullExpressionValue(bmobException2, "toString(...)");
            analyticsEvent.addParam("exception", bmobException2);
            analyticsEvent.addParam("position", "logoutRecorderPro");
            analyticsEvent.send();
        }
    }
}
