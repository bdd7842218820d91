/*
 * Deactivates one activation code. resetCode is asked to reset it, and the rest runs only when the
 * reply is "200". In that case it sends event 3009 with the code, blanks the stored invite code,
 * invite count, invite award and openId, deletes the stored license and calls host.onFailed. Last,
 * it queries BMOB for records whose cdkey equals the code, and RecorderProLogout receives the
 * results. Any other reply leaves all local state untouched.
 */
package app.ui

import app.analytics.AnalyticsEvent
import app.core.PreferenceUtil
import app.recorder.ui.RecorderProLogout
import app.recorder.ui.httpClient
import app.recorder.ui.resetCode
import app.storage.AppStorage
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.go.recorder.manager.RecorderProKey

/**
 * 注销任务 — 独立管理单个激活码的注销协程
 * 调用重置接口，成功后清空本地保存的邀请码、邀请数、邀请奖励、openId 等数据
 *
 * @param code 要注销的激活码字符串
 * @param host AuthHelper 宿主引用
 */
class LogoutTask(
    private val code: String,
    private val host: AuthHelper
) {

    /**
     * 执行注销流程
     *
     * 1. 调用重置接口注销激活码
     * 2. 上报注销事件
     * 3. 清空本地存储（邀请码、邀请数、邀请奖励、openId）
     * 4. 删除本地许可记录
     * 5. 触发 onFailed 回调通知 AuthHelper
     * 6. 按激活码查询 BMOB 记录并交由回调处理
     */
    suspend fun run() {
        if ("200" == resetCode(code, false)) {
            val logoutStatistics = AnalyticsEvent().also {
                it.eventId = "3009"
                it.addParam("code", code)
            }
            logoutStatistics.send()
            PreferenceUtil.putString("KEY_INVITE_CODE", "")
            PreferenceUtil.putInt(0, "KEY_INVITE_COUNT")
            PreferenceUtil.putInt(0, "KEY_INVITE_AWARD")
            AppStorage.setOpenId("")
            LicenseUtil.deleteLicense()
            host.onFailed()

            // 按激活码查询 BMOB 记录
            httpClient.let { client ->
                val query = BmobQuery<RecorderProKey>()
                query.addWhereEqualTo("cdkey", code)
                query.findObjects(RecorderProLogout())
            }
        }
    }
}
