/*
 * Routes the result of a notice query to one of two callbacks: a non-empty list goes to onResult,
 * and an empty or null list to onEmpty. On failure it first sends an analytics event with position
 * getAllNotice, if isReportableError accepts the exception, and then still calls onEmpty. Each
 * done call ends in exactly one callback.
 */
package app.recorder.ui;

import app.analytics.AnalyticsEvent;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 查询公告列表的回调
 */
public final class RecorderNoticeFindListener extends FindListener<RecorderProNotice> {
    public final Function1<? super List<RecorderProNotice>, Unit> onResult;
    /**
     * Also the fallback after every error.
     */
    public final Function0<Unit> onEmpty;

    public RecorderNoticeFindListener(Function0<Unit> onEmpty, NoticeListHandler onResult) {
        super();
        this.onEmpty = onEmpty;
        this.onResult = onResult;
    }

    @Override
    public void done(List<RecorderProNotice> list, BmobException bmobException) {
        Function0<Unit> onEmpty = this.onEmpty;
        if (bmobException == null) {
            if (list != null && !list.isEmpty()) {
                onResult.invoke(list);
            } else {
                onEmpty.invoke();
            }
        } else {
            if (ActivationApiKt.isReportableError(bmobException)) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.eventId = "3001";
                String errorMessage = bmobException.toString();
                Intrinsics.checkNotNullExpressionValue(errorMessage, "toString(...)");
                event.addParam("exception", errorMessage);
                // This query sends the same event id as the AB config query, and the position
                // value tells the two apart.
                event.addParam("position", "getAllNotice");
                event.send();
            }
            onEmpty.invoke();
        }
    }
}
