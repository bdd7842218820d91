/*
 * Re-checks a stored activation with the server. The license is read on the IO dispatcher.
 * validateCode runs only when both the code and the expiry are present, and only a "200" reply
 * whose device id is empty or matches this device goes further. After that, openId and phone are
 * overwritten, the license is refreshed if the server's expiry differs, and onSuccess runs.
 */
package app.ui

import app.core.DeviceInfo
import app.core.PreferenceUtil
import app.storage.AppStorage
import app.recorder.ui.registerRecorderPro
import app.recorder.ui.updateExtra
import app.recorder.ui.validateCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import security.AppGlobals

/**
 * 刷新任务 — 独立管理激活码的刷新验证协程
 * 从本地存储读取激活码和到期日期后，向服务端发送验证请求
 *
 * @param host AuthHelper 宿主引用
 * @param onSuccess 验证通过（状态码 "200"）且设备校验通过后的回调
 */
class RefreshTask(
    private val host: AuthHelper,
    private val onSuccess: () -> Unit
) {

    /**
     * 执行刷新验证流程
     *
     * 1. 从本地存储读取激活码和到期日期
     * 2. 激活码和到期日期均非空时，调用在线验证（validateCode）
     * 3. 验证通过（"200"）且设备 ID 为空或与本机一致时：
     *    - 保存 openId 和手机号
     *    - 到期日期有变化时更新本地到期日期、注册 Recorder Pro、触发回调
     *    - 调用 onSuccess 回调
     */
    suspend fun run() {
        val keyData = withContext(Dispatchers.IO) {
            LicenseUtil.readLicense()
        }
        // readLicense returns a list: element 2 is the code and element 3 is the expiry. A short
        // list or a null element gives an empty string, which ends the refresh silently.
        val code: String = keyData.getOrNull(2) as String? ?: ""
        val expiryYYYYMMDD: String = keyData.getOrNull(3) as String? ?: ""

        if (code.isNotEmpty() && expiryYYYYMMDD.isNotEmpty()) {
            // 在线验证激活码状态
            val verify = validateCode(code)
            if (verify != null && verify.first == "200") {
                // 服务端记录的设备 ID 非空且与本机不同时，不做更新
                if (!verify.second?.getDeviceId().isNullOrEmpty() && verify.second?.getDeviceId() != DeviceInfo.getDeviceKey()) {
                    // Returning here also skips onSuccess, so a code bound to another device
                    // neither changes anything nor reports success.
                    return
                }
                // 保存 openId
                val updateOpenId = verify.second?.getOpenId() ?: ""
                AppStorage.setOpenId(updateOpenId)
                // 保存手机号
                val phone = verify.second?.getPhone() ?: ""
                PreferenceUtil.putString("KEY_PHONE_NUMBER", phone)
                // 不为空且验证返回的到期日期和现在有效期不一致，更新当前的有效期
                var latestExpiry = ""
                if (verify.second != null) {
                    latestExpiry = verify.second!!.getExpiryText() ?: ""
                }
                // Example: a stored expiry A and a server expiry B lead to save, register,
                // updateExtra and host.onActivated. Equal values, or an empty server expiry, skip
                // all of these.
                if (latestExpiry.isNotEmpty() && latestExpiry != expiryYYYYMMDD) {
                    LicenseUtil.saveLicense(code, latestExpiry)
                    registerRecorderPro(code, latestExpiry)
                    val sessionId = AppGlobals.deviceCodeFlow.value
                    updateExtra(code, sessionId)
                    host.onActivated()
                }
                onSuccess()
            }
        }
    }
}
