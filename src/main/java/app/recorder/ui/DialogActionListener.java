/*
 * Handles dialog clicks for three actions, selected by mode. Mode 0 opens a logout confirmation if
 * a cdkey is stored, and mode 1 cancels a pending SSL error. Any other mode shows the welcome
 * dialog on the positive button. Modes 0 and 1 act whichever button was pressed.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import app.ui.AuthHelper;
import app.ui.LicenseUtil;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.WebViewActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public DialogActionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // mode 0 asks for logout, mode 1 cancels an SSL error, any other mode shows the welcome dialog
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) target;
                int activityMode = MainActivity.NONE;
                String cdkey = LicenseUtil.getCdkey();
                // With no stored cdkey the click does nothing, so no logout prompt appears.
                if (!TextUtils.isEmpty(cdkey)) {
                    // The ConfirmDialogListener in mode 0 carries the cdkey and performs the
                    // logout only if the user confirms.
                    activity.showConfirmDialogRes(R.string.dialog_do_you_logout_message, R.string.dialog_logout, new ConfirmDialogListener(activity, 0, cdkey));
                    return;
                }
                return;
            case 1:
                SslErrorHandler handler = (SslErrorHandler) target;
                int cancelCode = WebViewActivity.PageClient.DEFAULT_INDEX;
                // Cancelling the SslErrorHandler rejects the failing certificate, so the page does
                // not load.
                handler.cancel();
                return;
            default:
                AuthHelper authHelper = (AuthHelper) target;
                if (which == -1) {
                    authHelper.showWelcomeDialog();
                    return;
                }
                return;
        }
    }
}
