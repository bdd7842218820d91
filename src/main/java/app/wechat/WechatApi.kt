package app.wechat

import android.content.Context
import cn.garlavik.go.recorder.AhQApplication
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's one WeChat open SDK handle, registered under the app's WeChat id. With no WeChat
 * installed the SDK sends nothing.
 */
object WechatApi {
    /** The app's WeChat id (removed from this checkout, like the pay key). */
    const val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"

    /** The app secret that exchanges a login code for the user's open id (removed likewise). */
    const val APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER"

    @JvmField
    val api: IWXAPI = WXAPIFactory.createWXAPI(AhQApplication.InstanceHolder.getInstance(), APP_ID, true).also {
        it.registerApp(APP_ID)
    }

    /** Opens the mini program userName at path in WeChat. */
    @JvmStatic
    fun launchMiniProgram(context: Context, userName: String, path: String) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
