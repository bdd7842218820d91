/*
 * Activates a hand-entered code in two stages. manualActivate runs first, and its status string
 * picks the branch. On "200" with a non-empty code and expiry, the license is stored and
 * registered and host.onActivated is called. The statuses 601, 602, 603, 604 and 613 each send
 * event 3008 with their own reason and show a matching error dialog. Every handled status returns
 * at once, so the BMOB fallback below runs only for a null result or an unlisted status, and only
 * when the remote config value BMOB_ACTIVATE is the string "true".
 */
package app.ui

import app.analytics.AnalyticsEvent
import app.recorder.ui.manualActivate
import app.recorder.ui.registerRecorderPro
import app.recorder.ui.updateExtra
import app.recorder.ui.verifyRecorderPro
import cn.garlavik.go.recorder.R
import com.umeng.cconfig.UMRemoteConfig
import security.AppGlobals

/**
 * 手动激活任务 — 独立管理单个激活码的手动激活协程
 * 先调用手动激活接口，未得到已知结果时按远程配置回退到 BMOB 在线验证
 *
 * @param code 激活码字符串
 * @param invitation 邀请码字符串
 * @param host AuthHelper 宿主引用
 */
class ManualActivateTask(
    private val code: String,
    private val invitation: String,
    private val host: AuthHelper
) {

    /**
     * 执行手动激活流程
     *
     * 1. 调用手动激活接口
     * 2. 成功且返回到期日期时 → 保存许可并通知激活
     * 3. 处理各类错误状态码
     * 4. 接口无结果或状态码未知时回退到 BMOB 在线验证
     */
    suspend fun run() {
        // The result is a pair of a status string and a detail object. A null pair skips the when
        // block and goes straight to the fallback.
        val manualActivate = manualActivate(code, invitation)
        if (manualActivate != null) {
            // Matching is on exact strings, so a status such as "500" or an empty string falls
            // into else and then on to the fallback.
            when (manualActivate.first) {
                "200" -> {
                    // A missing detail object and a null expiry text both become an empty string,
                    // which the check below treats as no expiry.
                    val expiryDate = (manualActivate.second?.getExpiryText()) ?: ""
                    // If this check fails, the "200" branch still returns at its end, so no
                    // license is saved, no dialog appears and the fallback is not tried.
                    if (code.isNotEmpty() && expiryDate.length > 0) {
                        val analyticsManual = AnalyticsEvent().also {
                            it.eventId = "3007"
                            it.addParam("code", code)
                            it.addParam("type", "manual")
                            it.addParam("invitation", invitation)
                        }
                        analyticsManual.send()
                        // The license is saved locally before registerRecorderPro and updateExtra
                        // run. host.onActivated comes last, after all of them.
                        LicenseUtil.saveLicense(code, expiryDate)
                        registerRecorderPro(code, expiryDate)
                        // This reads whatever deviceCodeFlow holds when the line runs, with no
                        // wait for a new emission, and passes it to updateExtra with the code.
                        val sessionId = AppGlobals.deviceCodeFlow.value
                        updateExtra(code, sessionId)
                        host.onActivated()
                    }
                    return
                }
                "601" -> {
                    // Each known failure sends event 3008 with the same code, type and invitation
                    // parameters. Only the reason ("used" here) and the dialog text differ.
                    val analyticsManualFailed = AnalyticsEvent().also {
                        it.eventId = "3008"
                        it.addParam("code", code)
                        it.addParam("reason", "used")
                        it.addParam("type", "manual")
                        it.addParam("invitation", invitation)
                    }
                    analyticsManualFailed.send()
                    host.activity.showErrorDialog(R.string.dialog_verification_failed_code_used_message)
                    return
                }
                "602" -> {
                    val analyticsManualFailed = AnalyticsEvent().also {
                        it.eventId = "3008"
                        it.addParam("code", code)
                        it.addParam("reason", "unexist")
                        it.addParam("type", "manual")
                        it.addParam("invitation", invitation)
                    }
                    analyticsManualFailed.send()
                    host.activity.showErrorDialog(R.string.dialog_verification_failed_code_not_exist_message)
                    return
                }
                "603" -> {
                    val analyticsManualFailed = AnalyticsEvent().also {
                        it.eventId = "3008"
                        it.addParam("code", code)
                        it.addParam("reason", "banned")
                        it.addParam("type", "manual")
                        it.addParam("invitation", invitation)
                    }
                    analyticsManualFailed.send()
                    host.activity.showErrorDialog(R.string.dialog_verification_failed_code_is_banned_message)
                    return
                }
                "604" -> {
                    val analyticsManualFailed = AnalyticsEvent().also {
                        it.eventId = "3008"
                        it.addParam("code", code)
                        it.addParam("reason", "expire")
                        it.addParam("type", "manual")
                        it.addParam("invitation", invitation)
                    }
                    analyticsManualFailed.send()
                    host.activity.showErrorDialog(R.string.dialog_verification_failed_code_expire_message)
                    return
                }
                "613" -> {
                    val analyticsManualFailed = AnalyticsEvent().also {
                        it.eventId = "3008"
                        it.addParam("code", code)
                        // Status 613 gets the reason "invite" and the wrong-invitation message. It
                        // is recognised only in this first stage; in the online error callback
                        // below it falls to the general server-error case.
                        it.addParam("reason", "invite")
                        it.addParam("type", "manual")
                        it.addParam("invitation", invitation)
                    }
                    analyticsManualFailed.send()
                    host.activity.showErrorDialog(R.string.dialog_verification_failed_invite_wrong_message)
                    return
                }
                else -> {
                    // 其余状态码交由下方在线验证处理
                }
            }
        }

        // 手动激活接口无结果或未匹配已知状态码，回退到 BMOB 在线验证
        val enabled = AppConfigHelper.enabled
        // The config value is compared with the exact string "true". Any other value leads to the
        // server-error dialog in the else branch.
        if (UMRemoteConfig.getInstance().getConfigValue("BMOB_ACTIVATE") == "true") {
            // verifyRecorderPro is given the code and two callbacks. The first receives the expiry
            // date on success, and the second receives an error string.
            verifyRecorderPro(
                code,
                { expiryDate ->
                    // 线上验证成功
                    if (code.isNotEmpty() && expiryDate.isNotEmpty()) {
                        // As in the manual "200" path, both the code and the expiry must be
                        // non-empty. Unlike that path, this one does not call updateExtra.
                        val analyticsManual = AnalyticsEvent().also {
                            it.eventId = "3007"
                            it.addParam("code", code)
                            it.addParam("type", "manual")
                            it.addParam("invitation", invitation)
                        }
                        analyticsManual.send()
                        LicenseUtil.saveLicense(code, expiryDate)
                        registerRecorderPro(code, expiryDate)
                        host.onActivated()
                    }
                },
                { errorCode ->
                    when (errorCode) {
                        "proxy" -> {
                            // The "proxy" error exists only in this online stage and has its own
                            // dialog.
                            val analyticsCloud = AnalyticsEvent().also {
                                it.eventId = "3008"
                                it.addParam("code", code)
                                it.addParam("reason", "proxy")
                                it.addParam("type", "manual")
                                it.addParam("invitation", invitation)
                            }
                            analyticsCloud.send()
                            host.activity.showErrorDialog(R.string.dialog_verification_failed_proxy_message)
                        }
                        "601" -> {
                            val analyticsCloud = AnalyticsEvent().also {
                                it.eventId = "3008"
                                it.addParam("code", code)
                                it.addParam("reason", "used")
                                it.addParam("type", "manual")
                                it.addParam("invitation", invitation)
                            }
                            analyticsCloud.send()
                            host.activity.showErrorDialog(R.string.dialog_verification_failed_code_used_message)
                        }
                        "602" -> {
                            val analyticsCloud = AnalyticsEvent().also {
                                it.eventId = "3008"
                                it.addParam("code", code)
                                it.addParam("reason", "unexist")
                                it.addParam("type", "manual")
                                it.addParam("invitation", invitation)
                            }
                            analyticsCloud.send()
                            host.activity.showErrorDialog(R.string.dialog_verification_failed_code_not_exist_message)
                        }
                        "604" -> {
                            val analyticsCloud = AnalyticsEvent().also {
                                it.eventId = "3008"
                                it.addParam("code", code)
                                it.addParam("reason", "expire")
                                it.addParam("type", "manual")
                                it.addParam("invitation", invitation)
                            }
                            analyticsCloud.send()
                            host.activity.showErrorDialog(R.string.dialog_verification_failed_code_expire_message)
                        }
                        else -> {
                            // Any error string not listed above, including "603" and "613", ends
                            // here with the general server-error dialog.
                            val analyticsCloud = AnalyticsEvent().also {
                                it.eventId = "3008"
                                it.addParam("code", code)
                                it.addParam("reason", "manual_$code")
                                it.addParam("type", "manual")
                                it.addParam("invitation", invitation)
                            }
                            analyticsCloud.send()
                            host.activity.showErrorDialog(R.string.dialog_verification_failed_server_error_message)
                        }
                    }
                }
            )
        } else {
            // With the fallback switched off, every unresolved manualActivate result ends in this
            // same event 3008 and server-error dialog.
            val analyticsCloud = AnalyticsEvent().also {
                it.eventId = "3008"
                it.addParam("code", code)
                it.addParam("reason", "manual_$code")
                it.addParam("type", "manual")
                it.addParam("invitation", invitation)
            }
            analyticsCloud.send()
            host.activity.showErrorDialog(R.string.dialog_verification_failed_server_error_message)
        }
    }
}
