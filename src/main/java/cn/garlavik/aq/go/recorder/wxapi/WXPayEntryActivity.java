/*
 * Receives WeChat SDK payment callbacks. The intent from onCreate or onNewIntent goes to the
 * shared WechatApi.api, which calls onReq or onResp here. Every response is logged, and only a
 * type-5 PayResp reaches WechatAuthHandler.payResult. onResp finishes the activity, while onReq
 * only logs.
 */
package cn.garlavik.aq.go.recorder.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.ActivityBinder;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so getIntent hands this delivery to handleIntent, not
        // the original one.
        setIntent(intent);
        WechatApi.api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public final void onReq(BaseReq req) {
        Log.e("WXPayEntryActivity", "onReq:" + req.openId + " " + req.transaction);
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public final void onResp(BaseResp resp) {
        Log.e("WXPayEntryActivity", "onResp:" + resp.errCode + " " + resp.errStr + " " + resp.getType());
        // 5: 微信支付
        if (resp.getType() == 5) {
            // A type-5 response that is not a PayResp is ignored, yet the activity still finishes.
            if (resp instanceof PayResp) {
                WechatAuthHandler.payResult.setValue(resp); // 微信APP返回支付结果
            }
        }
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // peekDecorView returns null instead of creating the window's view, so binding is skipped
        // until a decor view exists.
        if (this.getWindow().peekDecorView() != null) {
            ActivityBinder.bind(this);
        }
    }
}
