/*
 * Click handler for a tip view that opens an external target and logs event 3012. When WechatApi
 * reports its app installed, a mini program page is launched through it. Otherwise a store page
 * opens in WebViewActivity.
 */
package app.ui;

import android.widget.TextView;

import app.analytics.AnalyticsEvent;
import app.recorder.ui.BaseActivity;
import app.wechat.WechatApi;
import cn.garlavik.go.recorder.WebViewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WechatOpenAction extends Lambda implements Function1 {

    public final BaseActivity $activity;

    public WechatOpenAction(BaseActivity baseActivity) {
        super(1);
        this.$activity = baseActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        TextView tipsView = (TextView) obj;

        boolean wxAppInstalled = WechatApi.api.isWXAppInstalled();
        BaseActivity activity = this.$activity;
        if (wxAppInstalled) {
            WechatApi.launchMiniProgram(activity, "YOUR_MINI_PROGRAM_ID", "pages/register_api/register_api?recom_user=10000000000");
        } else {
            int flag = WebViewActivity.DEFAULT_VALUE;
            WebViewActivity.Launcher.start(activity, "http://www.katago.cn/store/");
        }

        // Sent after either branch, so every tap is logged whichever path ran.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = "3012";
        analyticsEvent.send();

        return Unit.INSTANCE;
    }
}
