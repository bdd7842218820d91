/*
 * Shows a dialog for binding a phone number to an activation code, and sends the binding request.
 * showBindPhoneDialog first gets the number from queryPhone and puts it in the field. It then
 * hands the field, checkbox, number, callback and code to SaveNameClickListener on the OK button.
 * bindPhoneRequest treats only a "200" result as success. On success it runs bindAction, posts a
 * message and starts a Bmob lookup by cdkey.
 */
package app.recorder.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.core.ActivityBinder
import app.core.MainThreadPoster
import app.core.isActivityAlive
import cn.bmob.v3.BmobQuery
import cn.garlavik.aq.go.recorder.manager.RecorderProKey
import app.recorder.ui.BaseActivity
import cn.garlavik.go.recorder.R

@Suppress("SpellCheckingInspection")
object BindPhoneDialogJob {

    /**
     * 展示绑定手机的对话框
     *
     * @param cdkey      激活码
     * @param activity   所在的 Activity
     * @param needAgree  是否显示勾选框
     * @param bindAction 绑定成功
     */
    suspend fun showBindPhoneDialog(
        cdkey: String,
        activity: BaseActivity,
        needAgree: Boolean,
        bindAction: (String) -> Unit
    ) {
        // The lookup finishes before any view is inflated, so the dialog always opens with the
        // number already filled in.
        val bindPhoneNumber = queryPhone(cdkey)

        val view = ActivityBinder.inflate(activity, R.layout.dialog_bind_phone_number)
        val phoneNumberEdit = view.findViewById<EditText>(R.id.phone_number).apply {
            setText(bindPhoneNumber)
        }
        val phoneNumberCheck = view.findViewById<CheckBox>(R.id.phone_number_check).apply {
            if (needAgree) {
                visibility = View.VISIBLE
            } else {
                // GONE, not INVISIBLE, so the hidden checkbox takes no layout space.
                visibility = View.GONE
            }
        }

        val builder = AlertDialog.Builder(activity).apply {
            setTitle(R.string.dialog_bind_phone_number_title)
            setView(view)
            setPositiveButton(R.string.dialog_ok, SaveNameClickListener(phoneNumberEdit, phoneNumberCheck,
                bindPhoneNumber, bindAction, activity, cdkey))
            setMessage(null)
        }
        // When isActivityAlive is false, the built dialog is dropped without any message.
        if (isActivityAlive(activity)) {
            builder.show()
        }
    }

    suspend fun bindPhoneRequest(
        cdkey: String,
        phone: String,
        bindAction: (String) -> Unit,
        activity: BaseActivity
    ) {
        val result = updatePhone(cdkey, phone)
        // Only the exact string "200" counts as success; any other value posts the failure
        // message.
        if ("200" == result) {
            bindAction(phone)
            MainThreadPoster.post(activity, R.string.bind_success)
            // 按激活码查询记录，交给 PhoneBindFindListener 处理
            val query = BmobQuery<RecorderProKey>()
            // This string is a Bmob column name and must match the stored RecorderProKey field.
            query.addWhereEqualTo("cdkey", cdkey)
            query.findObjects(PhoneBindFindListener(phone))
        } else {
            MainThreadPoster.post(activity, R.string.bind_fail)
        }
    }
}
