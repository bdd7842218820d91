package app.recorder.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProKey;

import java.util.List;

public final class PhoneBindFindListener extends FindListener<RecorderProKey> {
    public final String phone;

    public PhoneBindFindListener(String str) {
        this.phone = str;
    }

    @Override
    public final void done(List<RecorderProKey> list, BmobException e) {
        if (e == null) {
            RecorderProKey recorderProKey = list != null ? (RecorderProKey) n8.l_2.n1(0, list) : null;
            if (recorderProKey != null) {
                recorderProKey.setPhone(this.phone);
                recorderProKey.update(new PhoneUpdateCallback(e));
                return;
            }
            return;
        }
        if (ActivationApiKt.isReportableError(e)) {
            app.analytics.AnalyticsEvent analyticsEvent = new app.analytics.AnalyticsEvent();
            analyticsEvent.eventId = "3001";
            String s = e.toString();
            z8.j_2.e(s, "toString(...)");
            analyticsEvent.put("exception", s);
            analyticsEvent.put("position", "updateBmobPhone");
            analyticsEvent.send();
        }
    }
}
