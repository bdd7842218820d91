/*
 * Click handler for a tip view that opens a specific installed app at its main activity and then
 * logs event 3023. When that app's package cannot be found, it opens a web page in WebViewActivity
 * instead, and the event is still logged.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.WebViewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ZhizigoLaunchAction extends Lambda implements Function1 {

    public final BaseActivity $activity;

    public ZhizigoLaunchAction(BaseActivity baseActivity) {
        super(1);
        this.$activity = baseActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        TextView tipsView = (TextView) obj;

        BaseActivity activity = this.$activity;

        // Open the installed app, otherwise its web page
        launch:
        {
            try {
                AhQApplication instance = AhQApplication.instance;
                // getPackageInfo throws PackageManager.NameNotFoundException when the package is
                // not installed; only whether it throws matters, not its result.
                AhQApplication.InstanceHolder.getInstance().getPackageManager().getPackageInfo("com.magictek.zhizigo", 0);
            } catch (Exception unused) {
                int flag = WebViewActivity.DEFAULT_VALUE;
                WebViewActivity.Launcher.start(activity, "http://www.zhizigo.cn/");
                // Leaves the labeled block so the explicit intent below is skipped after the web
                // fallback.
                break launch;
            }

            Intent intent = new Intent();
            // The explicit component targets that app's main activity directly, with no intent
            // resolution.
            intent.setComponent(new ComponentName("com.magictek.zhizigo", "com.magictek.zhizigo.MainActivity"));
            activity.startActivity(intent);
        }

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = "3023";
        analyticsEvent.send();

        return Unit.INSTANCE;
    }
}
