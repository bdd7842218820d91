/*
 * Handles a tap on the notice currently shown in the main screen's switcher. It first sends an
 * analytics event with the notice's type and language-specific schema, then acts on the type. Type
 * 0 opens the schema as a URL, type 2 opens it as an app scheme, type 3 launches a mini program
 * from its two parts, and other types are only logged. The Chinese or English schema is chosen by
 * ActivityBinder.isChinese at each use.
 */
package app.recorder.ui;

import android.text.TextUtils;

import app.analytics.AnalyticsEvent;
import app.core.ActivityBinder;
import app.core.AppInfoKt;
import common.AndroidHelper;
import app.wechat.WechatApi;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoticeTapHandler extends Lambda implements Function1 {
    public final MainActivity activity;

    public NoticeTapHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        MainActivity activity = this.activity;
        ArrayList<RecorderProNotice> list = activity.noticeList;
        int position = activity.getNoticeSwitcher().getCurrentPosition();
        // When the position is outside the list, nothing is logged or opened.
        RecorderProNotice notice = CollectionsKt.getOrNull(list, position);
        if (notice != null) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.eventId = "3006";
            event.addParam("type", String.valueOf(notice.getType()));
            event.addParam("scheme", String.valueOf(ActivityBinder.isChinese() ? notice.getSchema() : notice.getSchemaEn()));
            event.send();
            int type = notice.getType();
            if (type != 0) {
                String extra = "";
                if (type != 2) {
                    // A non-empty schema in either language passes this check, even if the one
                    // selected next is empty or null.
                    if (type == 3 && (!TextUtils.isEmpty(notice.getSchema()) || !TextUtils.isEmpty(notice.getSchemaEn()))) {
                        String schema = ActivityBinder.isChinese() ? notice.getSchema() : notice.getSchemaEn();
                        // The schema holds two parts separated by '|'.
                        String firstPart;
                        // Example: "abc|xyz" gives firstPart "abc" and extra "xyz", while "abc"
                        // alone gives firstPart "abc" and leaves extra empty.
                        if (schema == null || (firstPart = CollectionsKt.getOrNull(StringsKt.split(schema, new String[]{"|"}, false, 0), 0)) == null) {
                            firstPart = "";
                        }

                        if (schema != null) {
                            String secondPart = CollectionsKt.getOrNull(StringsKt.split(schema, new String[]{"|"}, false, 0), 1);
                            if (secondPart != null) {
                                extra = secondPart;
                            }
                        }

                        WechatApi.launchMiniProgram(activity, firstPart, extra);
                    }
                } else if (!TextUtils.isEmpty(notice.getSchema()) || !TextUtils.isEmpty(notice.getSchemaEn())) {
                    String schema = ActivityBinder.isChinese() ? notice.getSchema() : notice.getSchemaEn();
                    // A null schema falls back to extra, which is still empty on this path.
                    AndroidHelper.openScheme(activity, schema != null ? schema : extra);
                }
            } else {
                // Type 0 has no emptiness check; the selected schema goes to openUrl as it is.
                AppInfoKt.openUrl(activity, ActivityBinder.isChinese() ? notice.getSchema() : notice.getSchemaEn());
            }
        }

        return Unit.INSTANCE;
    }
}
