/*
 * Binds a login name to an activation code with bindCodeToId. On a "200" result it stores the name
 * as the WeChat id and updates both text views. Any other result only posts the failure message.
 */
package app.recorder.ui

import android.widget.TextView
import app.core.MainThreadPoster
import app.storage.AppStorage
import app.recorder.ui.BaseActivity
import cn.garlavik.go.recorder.R

suspend fun bindLoginInfo(cdkey: String, loginName: String, activity: BaseActivity, loginInfo: TextView, loginAction: TextView) {
    val result = bindCodeToId(cdkey, null, loginName)
    if ("200" == result) {
        AppStorage.saveWechatId(loginName)
        MainThreadPoster.post(activity, R.string.bind_success)
        loginInfo.text = activity.getString(R.string.user, loginName)
        loginAction.setText(R.string.unbind) // 按钮文案改为解绑
    } else {
        MainThreadPoster.post(activity, R.string.bind_fail)
    }
}
