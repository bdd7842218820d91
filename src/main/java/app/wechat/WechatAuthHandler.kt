package app.wechat

import androidx.lifecycle.Observer
import app.core.SafeLiveData
import json.JsonUtils
import app.ui.AuthToken
import app.ui.CallbackDispatcher
import cn.garlavik.aq.go.recorder.manager.wechat.WechatAuth
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.net.URL
import kotlin.concurrent.thread

/**
 * Signs the user in through WeChat and tells the callback on the main thread: 3 while WeChat is
 * asked, then 0 with an AuthToken (platform 2, id = the user's open id), 1 on a failure or 2 when
 * the user declines. The WeChat callback activities feed the two results below.
 */
class WechatAuthHandler(callback: (Int, Any) -> Any?) : CallbackDispatcher(callback, false) {

    private val authObserver = object : Observer<BaseResp> {
        override fun onChanged(value: BaseResp) {
            sendAuthResult.removeObserver(this)
            onAuthResp(value as SendAuth.Resp)
        }
    }

    /** Asks WeChat for a login code; with no WeChat installed nothing is sent. */
    fun sendAuthRequest() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        sendAuthResult.observeForever(authObserver)
        dispatch(3, "")
        if (!WechatApi.api.sendReq(req)) {
            sendAuthResult.removeObserver(authObserver)
            dispatch(1, "")
        }
    }

    private fun onAuthResp(resp: SendAuth.Resp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> thread {
                // The code is exchanged for the open id (WeChat's sns oauth2 access_token call)
                val auth = try {
                    val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=${WechatApi.APP_ID}" +
                            "&secret=${WechatApi.APP_SECRET}&code=${resp.code}&grant_type=authorization_code"
                    JsonUtils.gson.fromJson(URL(url).readText(), WechatAuth::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (auth?.openid.isNullOrEmpty()) {
                    dispatch(1, "")
                } else {
                    val token = AuthToken()
                    token.platform = 2
                    token.id = auth!!.openid
                    token.accessToken = auth.accessToken
                    token.refreshToken = auth.refreshToken ?: ""
                    token.expiresAt = System.currentTimeMillis() + auth.expiresIn * 1000
                    dispatch(0, token)
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> dispatch(2, "")
            else -> dispatch(1, resp.errStr ?: "")
        }
    }

    companion object {
        /** Login results, set by WXEntryActivity. */
        @JvmField
        val sendAuthResult = SafeLiveData<BaseResp>()

        /** Pay results, set by WXPayEntryActivity. */
        @JvmField
        val payResult = SafeLiveData<BaseResp>()
    }
}
