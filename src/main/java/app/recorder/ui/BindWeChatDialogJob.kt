/*
 * Shows a dialog for binding a WeChat account to the stored activation code. It returns early,
 * with no dialog, when the code is empty. The OK button is handled by BindWeChatDialogListener.
 * BindWeChatCallback is a function taking an action code and data. For codes 1 and 2 it posts the
 * failure message. For code 0 with an AuthToken, it runs bindCodeToId in the activity's coroutine
 * scope and stores the id only on a "200" result.
 */
package app.recorder.ui

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.core.ActivityBinder
import app.core.MainThreadPoster
import app.core.isActivityAlive
import app.storage.AppStorage
import app.ui.AuthToken
import app.ui.LicenseUtil
import app.recorder.ui.BaseActivity
import cn.garlavik.go.recorder.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BindWeChatDialogJob {

    /**
     * 展示绑定微信ID的对话框
     *
     * @param activity  所在的 Activity
     * @param needAgree 是否显示勾选框
     */
    suspend fun showBindWeChatDialog(activity: BaseActivity, needAgree: Boolean) {
        // The license is read on the IO dispatcher, then control returns to the caller's
        // dispatcher for the view work below.
        val cdkey = withContext(Dispatchers.IO) { LicenseUtil.getCdkey() }
        if (cdkey.isEmpty()) {
            // 没有激活码时不显示绑定框
            return
        }
        val view = ActivityBinder.inflate(activity, R.layout.dialog_bind_wechat)
        val weChatCheck = view.findViewById<CheckBox>(R.id.wechat_check).apply {
            if (needAgree) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        val builder = AlertDialog.Builder(activity).apply {
            setTitle(R.string.dialog_bind_wechat_title)
            setView(view)
            setPositiveButton(R.string.dialog_ok,
                BindWeChatDialogListener(weChatCheck, activity, cdkey))
            setMessage(null)
        }
        if (isActivityAlive(activity)) {
            builder.show()
        }
    }

    /**
     * Implementing (Int, Any) -> Unit lets an instance be passed wherever such a lambda is
     * expected. The activity and code are kept for the later request.
     */
    class BindWeChatCallback(private val activity: BaseActivity, private val cdkey: String) :
        (Int, Any) -> Unit {
        override fun invoke(action: Int, data: Any) {
            // Codes other than 0, 1 and 2 do nothing, not even a message.
            when (action) {
                1 -> {
                    MainThreadPoster.post(activity, R.string.bind_fail)
                }
                2 -> {
                    MainThreadPoster.post(activity, R.string.bind_fail)
                }
                0 -> {
                    // If data is not an AuthToken or its id is null, this returns with no message
                    // and no request.
                    val userId = (data as? AuthToken)?.id ?: return
                    // request to bind
                    activity.launch {
                        val result = bindCodeToId(cdkey, null, userId)
                        if ("200" == result) {
                            // The id is saved only after a "200" result, so a failed bind leaves
                            // the stored id unchanged.
                            AppStorage.saveWechatId(userId)
                            MainThreadPoster.post(activity, R.string.bind_success)
                        } else {
                            MainThreadPoster.post(activity, R.string.bind_fail)
                        }
                    }
                }
            }
        }
    }
}
