/*
 * Takes the result of a Bmob query and writes the phone into the first RecorderProKey found,
 * saving it with PhoneUpdateCallback. A query error is sent as analytics event 3001 when
 * ActivationApiKt counts it as reportable.
 */
package app.recorder.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProKey;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneBindFindListener extends FindListener<RecorderProKey> {
    public final String phone;

    public PhoneBindFindListener(String str) {
        this.phone = str;
    }

    @Override
    public final void done(List<RecorderProKey> list, BmobException e) {
        if (e == null) {
            // A null or empty list gives no record, so nothing is updated.
            RecorderProKey recorderProKey = list != null ? CollectionsKt.getOrNull(list, 0) : null;
            if (recorderProKey != null) {
                recorderProKey.setPhone(this.phone);
                // e is always null on this path, so the callback is built with a null exception.
                recorderProKey.update(new PhoneUpdateCallback(e));
                return;
            }
            return;
        }
        if (ActivationApiKt.isReportableError(e)) {
            app.analytics.AnalyticsEvent analyticsEvent = new app.analytics.AnalyticsEvent();
            analyticsEvent.eventId = "3001";
            String s = e.toString();
            Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
            analyticsEvent.addParam("exception", s);
            analyticsEvent.addParam("position", "updateBmobPhone");
            analyticsEvent.send();
        }
    }
}
