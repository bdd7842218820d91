/*
 * Handles a dialog button click in one of two ways, chosen by which constructor built it. The
 * three-argument checkbox constructor (mode 0) stores the inverse of the checkbox as the "show
 * bind WeChat dialog" preference. It then either sends a WeChat auth request whose callback gets
 * the activity and text, or posts an install-WeChat message. The AuthHelper constructor (mode 1)
 * starts auto-activation with the stored text and code, and only for the positive button.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.core.MainThreadPoster;
import app.core.PreferenceUtil;
import app.ui.AuthHelper;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;
import app.recorder.ui.BindWeChatDialogJob.BindWeChatCallback;
import cn.garlavik.go.recorder.R;

public final class BindWeChatDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * first and second change type with mode: checkbox and activity in mode 0, AuthHelper and code
     * string in mode 1; onClick casts them back accordingly.
     */
    public final Object first;
    public final Object second;
    public final String text;

    public BindWeChatDialogListener(CheckBox checkBox, BaseActivity mainActivity, String text) {
        this.mode = 0;
        this.first = checkBox;
        this.second = mainActivity;
        this.text = text;
    }

    // mode 0 binds WeChat, any other mode starts activation on confirm
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Object first = this.first;
        Object second = this.second;
        switch (mode) {
            case 0:
                CheckBox checkBox = (CheckBox) first;
                BaseActivity activity = (BaseActivity) second;
                // Ticking the box stores false. This runs before the install check, so the choice
                // is saved even when WeChat is missing.
                PreferenceUtil.putBoolean("KEY_SHOW_BIND_WECHAT_DIALOG", !checkBox.isChecked());
                if (WechatApi.api.isWXAppInstalled()) {
                    new WechatAuthHandler(new BindWeChatCallback(activity, this.text)).sendAuthRequest();
                    return;
                } else {
                    MainThreadPoster.post(activity, R.string.install_wechat);
                    return;
                }
            default:
                AuthHelper authHelper = (AuthHelper) first;
                String text = this.text;
                String code = (String) second;
                // -1 is DialogInterface.BUTTON_POSITIVE; any other button does nothing.
                if (which == -1) {
                    authHelper.doAutoActivate(false, text, code);
                    return;
                }
                return;
        }
    }

    public BindWeChatDialogListener(AuthHelper authHelper, String text, String code) {
        this.mode = 1;
        this.first = authHelper;
        this.text = text;
        this.second = code;
    }
}
