// Stand-in for Umeng analytics (com.umeng.umsdk:common, not served): plain. Events are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }

    /**
     * Empty, unlike Umeng's SDK, which starts timing the session here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
