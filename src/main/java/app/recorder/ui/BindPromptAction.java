/*
 * Picks which account-binding dialog MainActivity shows, using only PreferenceUtil values: a
 * phone-binding dialog when a license cdkey exists, or a WeChat-binding dialog. Each dialog is
 * launched as a coroutine on the activity.
 */
package app.recorder.ui;

import android.text.TextUtils;

import app.core.ActivityBinder;
import app.core.PreferenceUtil;
import app.ui.LicenseUtil;
import app.util.AppUtils;
import app.wechat.WechatApi;
import cn.garlavik.go.recorder.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BindPromptAction extends Lambda implements Function0 {
    public final MainActivity activity;

    public BindPromptAction(MainActivity mainActivity) {
        super(0);
        this.activity = mainActivity;
    }

    // Asks for a phone number while none is stored and the prompt is enabled, otherwise offers WeChat binding.
    @Override
    public final Object invoke() {
        String phone = PreferenceUtil.getString("KEY_PHONE_NUMBER");
        int length = phone.length();
        MainActivity mainActivity = this.activity;
        // && binds tighter than ||, so a phone counts as stored only at 7 to 16 characters
        // inclusive; an empty value or a 20-character one, with the prompt flag at its default
        // true, takes the phone branch.
        if (length >= 7 && phone.length() <= 16 || !PreferenceUtil.getBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", true)) {
            // WeChat binding needs all of these: no stored user id, its prompt flag on, WeChat
            // installed and ActivityBinder.isChinese true; otherwise nothing is shown.
            if (PreferenceUtil.getString("KEY_USER_ID").length() == 0 && PreferenceUtil.getBoolean("KEY_SHOW_BIND_WECHAT_DIALOG", true)) {
                mainActivity.getClass();
                if (WechatApi.api.isWXAppInstalled() && ActivityBinder.isChinese()) {
                    AppUtils.launchCoroutine(mainActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> BindWeChatDialogJob.INSTANCE.showBindWeChatDialog(mainActivity, true, continuation));
                }
            }
        } else {
            IgnoreString ignored = IgnoreString.IGNORED;
            final String cdkey = LicenseUtil.getCdkey();
            // A null or empty cdkey skips the phone dialog, and nothing is shown.
            if (!TextUtils.isEmpty(cdkey)) {
                AppUtils.launchCoroutine(mainActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> BindPhoneDialogJob.INSTANCE.showBindPhoneDialog(cdkey, mainActivity, true, ignored, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
