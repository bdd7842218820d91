/*
 * Requests a WeChat Pay order for the trade number and product, signs a PayReq built from it and
 * passes it to the WeChat API while a progress dialog shows. An observer on
 * WechatAuthHandler.payResult handles the later reply. On ERR_OK it stores the trade number and
 * launches auto-activation. Any other code sends analytics event 3008 with reason "unpaid". Either
 * way a result message is posted to the main thread.
 */
package app.ui

import android.text.TextUtils
import app.analytics.AnalyticsEvent
import app.codec.CodecUtil
import app.core.MainThreadPoster
import app.core.PreferenceUtil
import app.recorder.ui.createWechatPayOrder
import app.storage.AppStorage
import app.wechat.PayResultObserver
import app.wechat.WechatApi
import app.wechat.WechatAuthHandler
import cn.garlavik.go.recorder.R
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.launch
import java.util.TreeMap

suspend fun payWithWechat(authHelper: AuthHelper, tradeNo: String, callback: AuthHelper.PurchaseCallback) {
    authHelper.activity.showProgressDialog(authHelper.activity.getString(R.string.wechat_ordering), true)
    val order = createWechatPayOrder(tradeNo, callback.product.id)
    // A null order means no request is sent; the order failure is reported as event 3008 with
    // reason "order_" plus the trade number.
    if (order != null) {
        WechatAuthHandler(callback)
        val payResultObserver = PayResultObserver { resp ->
            val payResultMessage = if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Activation runs only if the order carries a trade number, but the success
                // message is posted either way.
                order.tradeNo?.let {
                    AppStorage.saveUserId(tradeNo)
                    PreferenceUtil.putString("KEY_TRADE_NO", it)
                    authHelper.activity.launch {
                        authHelper.doAutoActivate(true, it, callback.invitation)
                    }
                }
                R.string.success_to_pay
            } else {
                AnalyticsEvent().apply {
                    eventId = "3008"
                    addParam("reason", "unpaid")
                    addParam("type", "auto")
                    addParam("invitation", callback.invitation)
                }.send()
                R.string.fail_to_pay
            }
            MainThreadPoster.post(authHelper.activity, payResultMessage)
        }
        WechatAuthHandler.payResult.observeForever(payResultObserver)
        val payReq = PayReq().apply {
            appId = order.appId
            partnerId = order.mchId
            prepayId = order.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = order.nonceStr
            // Whole seconds since the epoch, e.g. 1234567 ms becomes "1234".
            timeStamp = "${System.currentTimeMillis() / 1000}"
        }
        // The TreeMap sorts keys, so the sign string always reads appid, noncestr, package,
        // partnerid, prepayid, timestamp in that order.
        val map = TreeMap<String, String>().apply {
            this["appid"] = payReq.appId
            this["partnerid"] = payReq.partnerId
            this["prepayid"] = payReq.prepayId
            this["package"] = payReq.packageValue
            this["noncestr"] = payReq.nonceStr
            this["timestamp"] = payReq.timeStamp
        }
        // Sorted non-empty params joined as key=value&, followed by the API key, then hashed
        payReq.sign = StringBuilder().apply {
            map.entries.filter { !TextUtils.isEmpty(it.value) }
                .filterNot { it.key == "sign" }
                .filterNot { it.key == "key" }
                .forEach { (key, value) -> append("$key=$value&") }
            append("key=WECHAT_PAY_API_KEY_PLACEHOLDER")
        }.toString().let { CodecUtil.md5(it, true) }
        WechatApi.api.sendReq(payReq)
    } else {
        AnalyticsEvent().apply {
            eventId = "3008"
            addParam("reason", "order_$tradeNo")
            addParam("type", "auto")
            addParam("invitation", callback.invitation)
        }.send()
        MainThreadPoster.post(authHelper.activity, R.string.fail_to_pay)
    }
    // Reached right after sendReq or the failure post, so the dialog closes before any pay result
    // arrives.
    authHelper.activity.dismissProgressDialog()
}
