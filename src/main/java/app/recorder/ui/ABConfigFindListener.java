/*
 * Receives the result of a query for ABConfig rows and routes it to one of two callbacks. A
 * non-empty list goes to onResult, while an empty or null list, or any failure, ends in onEmpty.
 * Failures that isReportableError accepts are first sent as an analytics event tagged with the
 * query position. Each done call ends in exactly one callback.
 */
package app.recorder.ui;

import app.ui.KeyConfigSaveAction;
import app.ui.UpdateCheckAction;
import app.analytics.AnalyticsEvent;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.ABConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 查询AB配置列表的回调
 */
public final class ABConfigFindListener extends FindListener<ABConfig> {
    /**
     * Fallback run on an empty or null result and also after every error.
     */
    public final Function0<Unit> onEmpty;
    public final Function1<List<ABConfig>, Unit> onResult;

    public ABConfigFindListener(UpdateCheckAction onEmpty, KeyConfigSaveAction onResult) {
        super();
        this.onEmpty = onEmpty;
        this.onResult = onResult;
    }

    @Override
    public void done(List<ABConfig> list, BmobException exception) {
        Function0<Unit> onSuccess = onEmpty;
        if (exception == null) {
            if (list == null || list.isEmpty()) {
                onSuccess.invoke();
            } else {
                onResult.invoke(list);
            }
        } else {
            if (ActivationApiKt.isReportableError(exception)) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.eventId = "3001";
                String errorMessage = exception.toString();
                Intrinsics.checkNotNullExpressionValue(errorMessage, "toString(...)");
                event.addParam("exception", errorMessage);
                // The position value tells this query's errors apart from the notice query, which
                // sends the same event id.
                event.addParam("position", "getAllABConfig");
                event.send();
            }
            // The error path still calls onEmpty after the optional report, so the caller can
            // carry on with no configs.
            onSuccess.invoke();
        }
    }
}
