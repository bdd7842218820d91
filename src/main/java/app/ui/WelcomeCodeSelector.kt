/*
 * Picks an active code for the user, launches it and dismisses the auth dialog. The order of
 * preference is a code bound to this device, then one with an empty device id, then a reset of a
 * code with zero times, or else of the first code. If no stage succeeds, a no-available-code
 * message is posted.
 */
package app.ui

import app.core.DeviceInfo
import app.core.MainThreadPoster
import app.recorder.ui.getCodeInfoByUser
import app.recorder.ui.resetCode
import cn.garlavik.go.recorder.R

/**
 * 欢迎界面处理code选择的逻辑
 */
suspend fun welcomeCodeSelector(userName : String, authHelper: AuthHelper) {
    val list = getCodeInfoByUser(null, userName)?.filterTo(arrayListOf()) { it.isActive }
    if (list.isNullOrEmpty()) {
        MainThreadPoster.post(authHelper.activity, R.string.no_available_code)
        return
    }
    val sameDeviceCode = list.firstOrNull { it.deviceId == DeviceInfo.getDeviceKey() }
    if (sameDeviceCode != null) {
        authHelper.launchTask(sameDeviceCode.code, "")
        authHelper.alertDialog?.dismiss()
        return
    }
    val unUsedCode = list.firstOrNull { it.deviceId.isEmpty() }
    if (unUsedCode != null) {
        authHelper.launchTask(unUsedCode.code, "")
        authHelper.alertDialog?.dismiss()
        return
    }
    val resetCode = list.firstOrNull { it.times == 0 }
            ?: list.firstOrNull()
    val resetInfo = if (resetCode != null) {
        resetCode(resetCode.code, true)
    } else {
        MainThreadPoster.post(authHelper.activity, R.string.no_available_code)
        return
    }
    // Only a reset result equal to the string "200" launches the reset code.
    if (("200" == resetInfo)) {
        authHelper.launchTask(resetCode.code, "")
        authHelper.alertDialog?.dismiss()
    } else {
        MainThreadPoster.post(authHelper.activity, R.string.no_available_code)
    }
}
