/*
 * Handles a tap on the login button by sending an analytics event. It then starts an authorization
 * request when WechatApi reports its app as installed, or posts the install_wechat message to the
 * host's activity otherwise. The request's result goes to a WeightDownloadCallback built for the
 * same AuthHelper.
 */
package app.ui;

import android.os.Handler;
import android.widget.Button;

import cn.garlavik.go.recorder.R;
import app.analytics.AnalyticsEvent;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;
import app.core.MainThreadPoster;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WechatLoginClickListener extends Lambda implements Function1 {
    public final AuthHelper host;

    @Override
    public final Object invoke(Object param) {
        Button button = (Button) param;
        AnalyticsEvent event = new AnalyticsEvent();
        // The event is sent on every tap, before the install check.
        event.eventId = "3020";
        event.send();
        if (WechatApi.api.isWXAppInstalled()) {
            new WechatAuthHandler(new WeightDownloadCallback(host)).sendAuthRequest();
        } else {
            Handler referenceId = MainThreadPoster.MAIN_HANDLER;
            MainThreadPoster.post(host.activity, R.string.install_wechat);
        }
        return Unit.INSTANCE;
    }

    public WechatLoginClickListener(AuthHelper host) {
        super(1);
        this.host = host;
    }
}
