package app.analytics;

import com.umeng.analytics.MobclickAgent;

import cn.garlavik.go.recorder.AhQApplication;

import java.util.HashMap;

/**
 * One analytics event: its id and parameters, sent through Umeng.
 */
public final class AnalyticsEvent {
    public String eventId;
    public final HashMap<String, Object> params = new HashMap<>();

    public AnalyticsEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        MobclickAgent.onEventObject(AhQApplication.InstanceHolder.getInstance(), eventId, params);
    }
}
