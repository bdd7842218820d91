/*
 * Handles dismissal of the main screen's notice banner: it hides the notice layout and stores the
 * version of the notice the switcher currently shows, under KEY_NOTICE_VERSION.
 */
package app.recorder.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.core.PreferenceUtil;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoticeDismissHandler extends Lambda implements Function1 {
    public final MainActivity activity;

    public NoticeDismissHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        MainActivity activity = this.activity;
        // The layout is hidden even when no notice is found.
        Object value = activity.noticeLayout.getValue();
        ((RelativeLayout) value).setVisibility(View.GONE);
        ArrayList<RecorderProNotice> list = activity.noticeList;
        int position = activity.getNoticeSwitcher().getCurrentPosition();
        // getOrNull gives null for an empty list or an out-of-range position, and then no version
        // is stored.
        RecorderProNotice notice = CollectionsKt.getOrNull(list, position);
        if (notice != null) {
            // Remember the dismissed notice version.
            PreferenceUtil.putInt(notice.getVersion(), "KEY_NOTICE_VERSION");
        }

        return Unit.INSTANCE;
    }
}
