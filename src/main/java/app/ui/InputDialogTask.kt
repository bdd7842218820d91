package app.ui

import cn.garlavik.go.recorder.R
import android.widget.EditText
import app.core.OnlineChecker
import app.core.getString
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 输入对话框协程任务 -- 从 showInputDialog 中抽取的网络检测 + 验证协程
 *
 * 在 IO 线程检测网络可用性，可用则交由 AuthHelper 执行激活流程。
 *
 * @param host AuthHelper 实例
 * @param input 用户在对话框中输入的激活码 EditText
 * @param invitation 传给激活流程的字符串
 */
class InputDialogTask(
    private val host: AuthHelper,
    private val input: EditText,
    private val invitation: String
) {
    /**
     * 执行网络检测 + 激活验证
     *
     * 1. 调用 OnlineChecker 检测网络是否可用
     * 2. 网络不可用时弹出错误提示对话框
     * 3. 网络可用时清洗用户输入，交由 AuthHelper 执行验证并关闭对话框
     */
    suspend fun run() {
        val online = withContext(Dispatchers.IO) {
            // The reachability check runs on the IO dispatcher. The dialog code after it runs back
            // on the caller's context.
            OnlineChecker(null).invoke(this, null) as Boolean
        }
        if (!online) {
            // 网络不可用，显示错误对话框
            val message = getString(R.string.dialog_verification_failed_network_error_message)
            val ok = host.activity.getString(R.string.dialog_ok)
            val builder = AlertDialog.Builder(host.activity)
            builder.setMessage(message)
            builder.setPositiveButton(ok, null)
            builder.show()
        } else {
            // 清洗激活码：去换行、去回车、去首尾空格
            val editText = input.text.toString()
                .replace("\n", "")
                .replace("\r", "")
                .trim()

            host.launchTask(invitation, editText)

            // The wait dialog may be null. It is dismissed once launchTask returns.
            host.waitDialog?.dismiss()
        }
    }
}
