/*
 * Builds and shows the login info dialog. It reads the licence on the IO dispatcher and fills the
 * dialog's rows from it and from stored preferences: cdkey, expiry, bound user and phone. It then
 * wires the bind or unbind and change-phone actions. The click handlers read preferences and the
 * licence again when clicked, so they act on the state at click time, not the state when the
 * dialog was built.
 */
package app.recorder.ui

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.ActivityBinder
import app.core.MainThreadPoster
import app.core.PreferenceUtil
import app.core.isActivityAlive
import app.core.setThrottledClickListener
import app.ui.LicenseUtil
import app.util.AppUtils
import app.wechat.WechatApi
import app.wechat.WechatAuthHandler
import cn.garlavik.go.recorder.MainActivity
import cn.garlavik.go.recorder.R
import kotlinx.coroutines.Dispatchers

internal class LoginInfoDialogCoroutine(
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        val licenseData = AppUtils.runWithContext(Dispatchers.IO) {
            LicenseUtil.readLicense()
        } as List<*>
        // Index 2 holds the cdkey, index 3 its expiry
        val cdkey = licenseData.getOrNull(2) as String? ?: ""
        // A missing entry or a null entry becomes "". For example, a licence list with only three
        // entries shows an empty expiry.
        val expiry = licenseData.getOrNull(3) as String? ?: ""

        val userId = PreferenceUtil.getString("KEY_USER_ID")
        val phoneNumber = PreferenceUtil.getString("KEY_PHONE_NUMBER")

        val dialogView = ActivityBinder.inflate(
            activity, R.layout.dialog_login_info
        )

        dialogView.findViewById<TextView>(R.id.cdkey).text =
            activity.getString(R.string.cdkey, cdkey)
        dialogView.findViewById<TextView>(R.id.expiry).text =
            activity.getString(R.string.expiry, expiry)

        val userTextView = dialogView.findViewById<TextView>(R.id.user)
        userTextView.text = activity.getString(R.string.user, userId)

        val bindUserTextView = dialogView.findViewById<TextView>(R.id.bind_user)
        // The label is chosen once, from the id read when the dialog opens; BindResultHandler
        // receives this view and can change it later.
        bindUserTextView.setText(
            if (userId.isEmpty()) {
                R.string.bind
            } else {
                R.string.unbind
            }
        )
        bindUserTextView.setThrottledClickListener {
            // This rereads the id on each click because a bind or unbind since the dialog opened
            // may have changed it.
            val currentUserId = PreferenceUtil.getString("KEY_USER_ID")
            if (currentUserId.isEmpty()) {
                // Binding needs the WeChat app. Without it, the user only sees the install prompt.
                if (WechatApi.api.isWXAppInstalled()) {
                    WechatAuthHandler(
                        BindResultHandler(
                            activity,
                            cdkey,
                            userTextView,
                            bindUserTextView
                        )
                    ).sendAuthRequest()
                } else {
                    MainThreadPoster.post(activity, R.string.install_wechat)
                }
            } else {
                // With a user already bound, the click runs bindLogin in a coroutine tied to the
                // activity.
                AppUtils.launchCoroutine(
                    activity,
                    block = { bindLogin(
                        cdkey,
                        userTextView,
                        bindUserTextView,
                        activity
                    ) }
                )
            }
        }

        val phoneTextView = dialogView.findViewById<TextView>(R.id.phone)
        phoneTextView.text = activity.getString(R.string.phone, phoneNumber)

        val changePhoneTextView = dialogView.findViewById<TextView>(R.id.change_phone)
        changePhoneTextView.setThrottledClickListener {
            val phoneTextUpdater = PhoneTextUpdater(phoneTextView, activity)

            // This uses a fresh cdkey read, not the one captured from the licence list above. If
            // it is empty, the click does nothing.
            val cdkey = LicenseUtil.getCdkey()
            if (!TextUtils.isEmpty(cdkey)) {
                AppUtils.launchCoroutine(
                    activity,
                    block = { BindPhoneDialogJob.showBindPhoneDialog(
                        cdkey,
                        activity,
                        false
                    ) { phoneTextUpdater(it) } }
                )
            }
        }

        // A null listener on the OK button leaves it to just dismiss. Logout is handled by
        // DialogActionListener with code 0.
        val dialogBuilder = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_login_info_title)
            .setView(dialogView)
            .setPositiveButton(R.string.dialog_ok, null)
            .setNegativeButton(R.string.logout, DialogActionListener(0, activity))
        // The IO read above suspends, so the activity may have finished by now. In that case the
        // dialog is not shown.
        if (isActivityAlive(activity)) {
            dialogBuilder.show()
        }
    }
}
