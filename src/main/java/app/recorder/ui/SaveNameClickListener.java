/*
 * Handles the confirm button of the phone binding dialog. The entered number is cleaned and saved
 * to preferences, and the remember box decides whether the dialog is offered again. An unchanged
 * number calls onConfirm at once and posts the bind-success text. A changed number starts
 * bindPhoneRequest in a coroutine with the token, number, callback and activity.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import app.core.MainThreadPoster;
import app.core.PreferenceUtil;
import app.util.AppUtils;
import cn.garlavik.go.recorder.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SaveNameClickListener implements DialogInterface.OnClickListener {
    public final EditText phoneEdit;
    public final CheckBox rememberCheck;
    public final String oldPhone;
    public final Function1 onConfirm;
    public final BaseActivity activity;
    public final String token;

    public SaveNameClickListener(EditText editText, CheckBox checkBox, String str, Function1 function1, BaseActivity mainActivity, String str2) {
        this.phoneEdit = editText;
        this.rememberCheck = checkBox;
        this.oldPhone = str;
        this.onConfirm = function1;
        this.activity = mainActivity;
        this.token = str2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Function1 function1 = onConfirm;
        BaseActivity mainActivity = activity;
        String str = token;
        // Newlines and carriage returns are removed before trimming, so an entry of "12\n34 "
        // becomes "1234".
        String obj = StringsKt.trim(StringsKt.replace(StringsKt.replace(phoneEdit.getText().toString(), "\n", "", false), "\r", "", false)).toString();
        // A checked box stores false; the flag is written whichever branch runs below.
        PreferenceUtil.putBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", !rememberCheck.isChecked());
        Intrinsics.checkNotNullParameter(obj, "phone");
        // Saved before any request is made, so the stored number does not depend on the request's
        // outcome.
        PreferenceUtil.putString("KEY_PHONE_NUMBER", obj);
        // areEqual accepts a null oldPhone, which never equals the non-null entry, so a first
        // binding always goes through the request.
        if (Intrinsics.areEqual(oldPhone, obj)) {
            function1.invoke(obj);
            MainThreadPoster.post(mainActivity, R.string.bind_success);
        } else {
            AppUtils.launchCoroutine(mainActivity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> BindPhoneDialogJob.INSTANCE.bindPhoneRequest(str, obj, function1, mainActivity, continuation));
        }
    }
}
