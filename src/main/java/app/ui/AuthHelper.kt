/*
 * Drives license checking and activation for a BaseActivity. verify reads the stored license on
 * the IO dispatcher and checks its code with a server. Depending on the reply, it keeps the
 * license, refreshes its stored expiry, or deletes it and shows a failure dialog; a fallback check
 * is gated by remote config. With no stored license it opens a welcome dialog whose buttons lead
 * to manual input, WeChat login or purchase, while doAutoActivate trades a phone number and
 * invitation code for a new code. All work runs in coroutines launched on the activity, outcomes
 * reach the caller through onActivated and onFailed, and PurchaseCallback relays payment steps.
 */
package app.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.core.ActivityBinder
import app.core.DeviceInfo
import app.core.MainThreadPoster
import app.core.PreferenceUtil
import app.core.getChannelName
import app.core.setThrottledClickListener
import app.recorder.ui.BaseActivity
import app.recorder.ui.BindWeChatDialogListener
import app.recorder.ui.DialogActionClickListener
import app.recorder.ui.autoActivate
import app.recorder.ui.registerRecorderPro
import app.recorder.ui.updateExtra
import app.recorder.ui.validateCode
import app.recorder.ui.verifyRecorderPro
import app.storage.AppStorage
import app.ui.LicenseUtil.deleteLicense
import app.ui.LicenseUtil.readLicense
import app.ui.LicenseUtil.saveLicense
import app.wechat.WechatApi
import cn.garlavik.go.recorder.R
import cn.garlavik.aq.go.recorder.util.response.AutoActivateResponse
import cn.garlavik.aq.go.recorder.util.response.PriceConfig
import cn.garlavik.aq.go.recorder.util.response.ValidateCodeResponse
import com.umeng.cconfig.UMRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import security.AppGlobals

/**
 * onActivated fires after a new or changed license is saved and registered, and onFailed fires
 * after the license is deleted on a rejection; neither is called when a check finds the stored
 * expiry unchanged.
 */
class AuthHelper(
    @JvmField val activity: BaseActivity,
    val onActivated: () -> Unit,
    val onFailed: () -> Unit
) {

    /**
     * Holds the welcome dialog built by showWelcomeDialog; verify and showWelcomeDialog both
     * return early while it is showing, so repeated calls do not stack a second one.
     */
    @JvmField var alertDialog: AlertDialog? = null
    /**
     * This class only dismisses it, after a successful automatic activation.
     */
    @JvmField var loadingDialog: AlertDialog? = null
    @JvmField var waitDialog: AlertDialog? = null

    /**
     * Runs ManualActivateTask in the activity's coroutine scope, handing it this helper along with
     * the entered phone and invitation code.
     */
    fun launchTask(phone: String, invitationCode: String) {
        activity.launch { ManualActivateTask(phone, invitationCode, this@AuthHelper).run() }
    }

    /**
     * onValidated runs only when a server check returns a non-empty expiry; each rejection deletes
     * the license, calls onFailed and shows a dialog, and a 200 reply with an empty expiry ends
     * with no callback at all.
     */
    fun verify(onValidated: () -> Unit) {
        if (alertDialog != null && alertDialog?.isShowing == true) {
            return
        }
        activity.launch {
            // Reading the license is moved to the IO dispatcher, and the dialogs below run after
            // withContext returns to the launching context.
            val license = withContext(Dispatchers.IO) {
                readLicense()
            }
            // getOrNull yields null when the list is too short for the index, so a missing or
            // truncated license leads to the welcome dialog instead of throwing.
            val code = license.getOrNull(LICENSE_STORAGE_ACTIVATION_CODE_INDEX) as String?
            val extra = license.getOrNull(LICENSE_STORAGE_EXTRA_INDEX) as String?
            if (code.isNullOrEmpty() || extra.isNullOrEmpty()) {
                showWelcomeDialog()
                return@launch
            }
            // codePair pairs a status string with a response object; a null pair or a status not
            // matched below falls through to the fallback check after the when block.
            val codePair = validateCode(code)
            // Statuses 601 to 604 each delete the license and show their own message; 604 uses a
            // confirm dialog with DialogActionClickListener instead of a plain error dialog.
            when (codePair?.first) {
                "601" -> {
                    deleteLicense()
                    onFailed()
                    activity.showErrorDialog(R.string.dialog_verification_failed_code_used_message)
                    return@launch
                }

                "602" -> {
                    deleteLicense()
                    onFailed()
                    activity.showErrorDialog(R.string.dialog_verification_failed_code_not_exist_message)
                    return@launch
                }

                "603" -> {
                    deleteLicense()
                    onFailed()
                    activity.showErrorDialog(R.string.dialog_verification_failed_code_is_banned_message)
                    return@launch
                }

                "604" -> {
                    deleteLicense()
                    onFailed()
                    val listener = DialogActionClickListener(3, this@AuthHelper)
                    activity.showConfirmDialogRes(
                        R.string.dialog_verification_failed_code_expire_message,
                        R.string.dialog_ok,
                        listener
                    )
                    return@launch
                }

                "200" -> {
                    val validateCodeResponse = codePair.second as ValidateCodeResponse?
                    val deviceId = validateCodeResponse?.deviceId
                    // A non-empty server device id that differs from this device's key is handled
                    // like status 601; an empty or missing id passes.
                    if (!deviceId.isNullOrEmpty() && deviceId != DeviceInfo.getDeviceKey()) {
                        deleteLicense()
                        onFailed()
                        activity.showErrorDialog(R.string.dialog_verification_failed_code_used_message)
                        return@launch
                    }
                    // Without a non-empty expiry the branch returns with no callback and no change
                    // to the stored license.
                    val expiry = validateCodeResponse?.expiryText ?: ""
                    if (expiry.isNotEmpty()) {
                        val openId = validateCodeResponse?.openId ?: ""
                        AppStorage.setOpenId(openId)
                        val phone = validateCodeResponse?.phone ?: ""
                        PreferenceUtil.putString("KEY_PHONE_NUMBER", phone)
                        // Only store and register again when the server reports a different expiry
                        if (extra != expiry) {
                            // For example, with stored extra A and server expiry B the license is
                            // rewritten with B and registered, and the current device code flow
                            // value is sent through updateExtra before both callbacks run; when A
                            // equals B only onValidated runs.
                            saveLicense(code, expiry)
                            registerRecorderPro(code, expiry)
                            updateExtra(code, AppGlobals.deviceCodeFlow.value)
                            onActivated()
                            onValidated()
                            return@launch
                        }
                        onValidated()
                        return@launch
                    }
                    return@launch
                }
            }
            // The fallback runs only when the remote value is exactly "true"; any other value,
            // including an unset key, deletes the license and shows the server-error message.
            val bmobActivate = (UMRemoteConfig.getInstance().getConfigValue("BMOB_ACTIVATE") == "true")
            if (bmobActivate) {
                // Unlike the primary path, success here does not call updateExtra, and an empty
                // newExpiry calls neither callback.
                verifyRecorderPro(code,
                    success = { newExpiry ->
                        if (newExpiry.isNotEmpty()) {
                            if (extra != newExpiry) {
                                saveLicense(code, newExpiry)
                                registerRecorderPro(code, newExpiry)
                                onActivated()
                            }
                            onValidated()
                        }
                    },
                    failure = {
                        when (it) {
                            "601" -> {    // 已被使用
                                deleteLicense()
                                onFailed()
                                activity.showErrorDialog(R.string.dialog_verification_failed_code_used_message)
                            }

                            "602" -> {    // 激活码不存在
                                deleteLicense()
                                onFailed()
                                activity.showErrorDialog(R.string.dialog_verification_failed_code_not_exist_message)
                            }

                            "604" -> { // 激活码已过期
                                deleteLicense()
                                onFailed()
                                val listener = DialogActionClickListener(3, this@AuthHelper)
                                activity.showConfirmDialogRes(
                                    R.string.dialog_verification_failed_code_expire_message,
                                    R.string.dialog_ok,
                                    listener
                                )
                            }

                            "proxy" -> {
                                deleteLicense()
                                onFailed()
                                activity.showErrorDialog(R.string.dialog_verification_failed_proxy_message)
                            }

                            else -> { // 服务器异常
                                deleteLicense()
                                onFailed()
                                activity.showErrorDialog(R.string.dialog_verification_failed_server_error_message)
                            }
                        }
                    })
            } else {
                deleteLicense()
                onFailed()
                activity.showErrorDialog(R.string.dialog_verification_failed_server_error_message)
            }
        }
    }

    fun showWelcomeDialog() {
        if (alertDialog != null && alertDialog?.isShowing == true) {
            return
        }
        val contentView = ActivityBinder.inflate(activity, R.layout.dialog_welcome)
        val learnMoreButton = contentView.findViewById<Button>(R.id.learn_more)
        learnMoreButton.setThrottledClickListener(ButtonClick(this))
        val wechatLoginButton = contentView.findViewById<Button>(R.id.login_to_activate)
        wechatLoginButton.setThrottledClickListener(WechatLoginClickListener(this))
        // Any value other than exactly "false", including an unset key, shows the WeChat login
        // button.
        val support = (UMRemoteConfig.getInstance().getConfigValue("SUPPORT_RESTORE_ACCOUNT") != "false")
        if (support) {
            wechatLoginButton.visibility = View.VISIBLE
        } else {
            wechatLoginButton.visibility = View.GONE
        }
        val inputButton = contentView.findViewById<Button>(R.id.input_to_activate)
        inputButton.setThrottledClickListener(PermissionCheckAction(this))
        val restoreButton = contentView.findViewById<Button>(R.id.pay_to_activate)
        restoreButton.setThrottledClickListener(PayDialogAction(this))
        val ma = (UMRemoteConfig.getInstance().getConfigValue("SUPPORT_PURCHASE") != "false")
        // Channels whose lowercased name contains "google" need the local config to be exactly
        // "true", while all others only need it not to be "false". With a null value, a channel
        // named GooglePlay hides the purchase button and any other channel shows it.
        val validPurchaseChannels = getChannelName().lowercase().run {
            if (contains("google")) {
                AppConfigHelper.findConfigValue("SUPPORT_PURCHASE") == "true"
            } else {
                AppConfigHelper.findConfigValue("SUPPORT_PURCHASE") != "false"
            }
        }
        // The purchase button needs all three: the remote flag, the channel rule and an installed
        // WeChat app.
        if (ma && validPurchaseChannels && WechatApi.api.isWXAppInstalled) {
            restoreButton.visibility = View.VISIBLE
        } else {
            restoreButton.visibility = View.GONE
        }
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.welcome_title)
        builder.setView(contentView)
        // Storing the shown dialog is what lets the early-return guards in verify and here detect
        // it.
        alertDialog = builder.show()
    }

    class BasicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Looks up the three TextViews once per item view, so binding a recycled row does not repeat
     * findViewById.
     */
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val expiry: TextView = itemView.findViewById(R.id.expiry)
        val price: TextView = itemView.findViewById(R.id.price)
    }

    class Header

    /**
     * Implements (Int, Any) -> Unit so it can be passed where a plain function callback is
     * expected; operation selects the payment step and result carries that step's data.
     */
    inner class PurchaseCallback(val product: PriceConfig,
                                 val invitation: String) : (Int, Any) -> Unit {
        override fun invoke(operation: Int, result: Any) {
            when (operation) {
                0 -> {
                    // Operation 0 expects an AuthToken whose id is the trade number; a result of
                    // another type or a null id is ignored, so no payment starts and no dialog
                    // changes.
                    val token = result as? AuthToken
                    val tradeNo = token?.id
                    if (tradeNo != null) {
                        activity.launch { payWithWechat(this@AuthHelper, tradeNo, this@PurchaseCallback) }
                    }
                }
                // Operations 1 and 2 both send failure event 3008 tagged unpaid, post the
                // fail_to_pay message through MainThreadPoster and close the progress dialog.
                1 -> {
                    val event = AnalyticsEvent()
                    event.eventId = "3008"
                    event.addParam("reason", "unpaid")
                    event.addParam("type", "auto")
                    event.addParam("invitation", invitation)
                    event.send()

                    MainThreadPoster.post(activity, R.string.fail_to_pay)
                    activity.dismissProgressDialog()
                }
                2 -> {
                    val event = AnalyticsEvent()
                    event.eventId = "3008"
                    event.addParam("reason", "unpaid")
                    event.addParam("type", "auto")
                    event.addParam("invitation", invitation)
                    event.send()

                    MainThreadPoster.post(activity, R.string.fail_to_pay)
                    activity.dismissProgressDialog()
                }
                3 -> {
                    // Opens the progress dialog that operations 1 and 2 dismiss.
                    activity.showProgressDialog(activity.getString(R.string.wechat_authing), true)
                }

            }
        }
    }

    /**
     * Status 200 stores and registers the returned code, 613 reopens invitation input, and every
     * other outcome sends event 3008 and offers a retry dialog.
     */
    fun doAutoActivate(withDelay: Boolean, phone: String, invitationCode: String) {
        activity.launch {
            if (withDelay) {
                // The one-second wait applies only when withDelay is true; the retry from the
                // invitation dialog's cancel path passes false.
                delay(1000)
            }
            val activatePair = autoActivate(phone, invitationCode)
            if (activatePair != null) {
                // A non-null pair with a status other than 200 or 613 falls through to the generic
                // failure dialog with DialogConfirmListener, while a null pair takes the else
                // branch with BindWeChatDialogListener.
                when (activatePair.first) {
                    "200" -> {
                        // The saved trade number is cleared on any 200 reply, before the response
                        // is checked, so even a reply missing code or expiry clears it.
                        PreferenceUtil.putString("KEY_TRADE_NO", "")
                        val autoActivateResponse = activatePair.second as AutoActivateResponse?
                        val code = autoActivateResponse?.activeCode ?: ""
                        val expiry = autoActivateResponse?.expiryText ?: ""
                        // Both values must be non-empty; otherwise the coroutine returns with no
                        // callback, no dialog and loadingDialog left open.
                        if (code.isNotEmpty() && expiry.isNotEmpty()) {
                            val event = AnalyticsEvent()
                            event.eventId = "3007"
                            event.addParam("code", code)
                            event.addParam("type", "auto")
                            event.addParam("invitation", invitationCode)
                            event.send()

                            saveLicense(code, expiry)
                            registerRecorderPro(code, expiry)
                            updateExtra(code, AppGlobals.deviceCodeFlow.value)
                            onActivated()

                            loadingDialog?.dismiss()
                        }
                        return@launch
                    }

                    "613" -> {
                        // Status 613 is reported with reason invite and type manual, then input is
                        // reopened with the rejected invitation code already filled in for
                        // editing.
                        val event = AnalyticsEvent()
                        event.eventId = "3008"
                        event.addParam("reason", "invite")
                        event.addParam("type", "manual")
                        event.addParam("invitation", invitationCode)
                        event.send()

                        val wrongContentView = ActivityBinder.inflate(activity, R.layout.dialog_invite_wrong)
                        val invitationEditText = wrongContentView.findViewById<EditText>(R.id.invitation_code)
                        invitationEditText.setText(invitationCode)
                        val builder = AlertDialog.Builder(activity)
                        val positiveListener = DialogConfirmListener(invitationEditText, this@AuthHelper, phone)
                        builder.setTitle(R.string.dialog_input_to_activate_title)
                        builder.setView(wrongContentView)
                        builder.setPositiveButton(R.string.dialog_retry, positiveListener)
                        // A cancel retries automatic activation with an empty invitation code and
                        // no delay; back press and outside touch are switched off below, so this
                        // fires only when the dialog is cancelled from code.
                        builder.setOnCancelListener { doAutoActivate(false, phone, "") }
                        val dialog = builder.show()
                        dialog.setCancelable(false)
                        dialog.setCanceledOnTouchOutside(false)
                        return@launch
                    }
                }
                val event = AnalyticsEvent()
                event.eventId = "3008"
                // The reason embeds the phone number, so a phone of 123 is sent as auto_123.
                event.addParam("reason", "auto_$phone")
                event.addParam("type", "auto")
                event.addParam("invitation", invitationCode)
                event.send()

                activity.showConfirmDialogRes(R.string.dialog_auto_activate_failed_message, R.string.dialog_retry,
                    DialogConfirmListener(this@AuthHelper, phone, invitationCode))
            } else {
                val event = AnalyticsEvent()
                event.eventId = "3008"
                event.addParam("reason", "auto_$phone")
                event.addParam("type", "auto")
                event.addParam("invitation", invitationCode)
                event.send()

                activity.showConfirmDialogRes(R.string.dialog_auto_activate_failed_message, R.string.dialog_retry,
                    BindWeChatDialogListener(this@AuthHelper, phone, invitationCode))
            }
        }
    }

    companion object {
        private const val REASON_FAIL_CODE_EXPIRE = 2

        // Positions of the activation code and its stored expiry in the saved license list
        private const val LICENSE_STORAGE_ACTIVATION_CODE_INDEX = 2
        private const val LICENSE_STORAGE_EXTRA_INDEX = 3
    }
}
