/*
 * Receives WeChat SDK callbacks. The intent from onCreate or onNewIntent goes to the shared
 * WechatApi.api, which calls onReq or onResp on this activity. Login responses are published
 * through WechatAuthHandler.sendAuthResult, and both callbacks finish the activity so it does not
 * stay open.
 */
package cn.garlavik.aq.go.recorder.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.ActivityBinder;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;

/**
 * 微信回调界面
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so getIntent hands this delivery to handleIntent rather
        // than the one the activity was created with.
        setIntent(intent);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public final void onReq(BaseReq req) {
        Log.e("WXEntryActivity", "onReq:" + req.openId + " " + req.transaction);
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public final void onResp(BaseResp resp) {
        // 1: 微信登录授权
        if (resp.getType() == 1) {
            if (resp instanceof SendAuth.Resp) {
                // Any other response is dropped, but the activity still finishes below.
                WechatAuthHandler.sendAuthResult.setValue(resp);
            }
        }
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // peekDecorView returns null rather than creating the window's view, so binding waits
        // until a decor view exists.
        if (this.getWindow().peekDecorView() != null) {
            ActivityBinder.bind(this);
        }
    }
}
