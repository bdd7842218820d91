/*
 * Base activity that wraps every attached context with a locale wrapper, caps the font scale at
 * 1.15 and offers shared dialog helpers. A coroutine scope is created with the activity and backs
 * the CoroutineScope interface. In onDestroy that scope is cancelled, right after the single
 * reusable progress dialog is dismissed. Confirm dialogs send both the positive button and a
 * cancellation to one listener through the forwarder classes, so callers tell the two apart by the
 * which argument.
 */
package app.recorder.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import app.work.AppActivity;
import cn.garlavik.go.recorder.R;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public abstract class BaseActivity extends AppActivity implements CoroutineScope {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Created lazily by showProgressDialog and reset to null by dismissProgressDialog, so an
     * activity holds at most one progress dialog at a time.
     */
    public ProgressDialog progressDialog;

    public final CoroutineScope scope = AppUtils.createScope();

    public final void showErrorDialog(int messageRes) {
        String message = getString(messageRes);
        String string = getString(R.string.dialog_ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(string, null);
        builder.show();
    }

    public final ProgressDialog showProgressDialog(String msg, boolean cancelable) {
        ProgressDialog ret = this.progressDialog;
        // Built once and then reused; later calls only update cancelability and message, and
        // touches outside never dismiss it.
        if (ret == null) {
            ret = new ProgressDialog(this);
            this.progressDialog = ret;
            ret.setCanceledOnTouchOutside(false);
        }
        ret.setCancelable(cancelable);
        ret.setMessage(msg);
        // Calling again while it is showing just updates the text instead of stacking a second
        // dialog.
        if (!ret.isShowing()) {
            ret.show();
        }

        return ret;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();
        // Caps the font scale so that large system fonts don't break the layouts.
        if (resources.getConfiguration().fontScale > 1.15F) {
            // Example: a system scale of 1.3 is rewritten to 1.15 on every call, while scales at
            // or below 1.15 pass through unchanged.
            resources.getConfiguration().fontScale = 1.15F;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed before the scope is cancelled so the dialog doesn't outlive the activity;
        // cancelScope then stops coroutines started here.
        dismissProgressDialog();
        AppUtils.cancelScope(this);
    }

    public final void dismissProgressDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            Dialog current = this.progressDialog;
            if (current != null) {
                current.dismiss();
            }
        }
        // Cleared even when nothing was showing, so the next showProgressDialog builds a fresh
        // dialog.
        this.progressDialog = null;
    }

    public final AlertDialog showConfirmDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, new DialogClickForwarder(0, listener));
        // A cancellation is forwarded as BUTTON_NEGATIVE, so the listener sees BUTTON_POSITIVE for
        // the button and BUTTON_NEGATIVE for a dismissal by cancel.
        builder.setOnCancelListener(new DialogCancelForwarder(0, listener));
        return builder.show();
    }

    public final void showConfirmDialogRes(int messageRes, int buttonTextRes, DialogInterface.OnClickListener listener) {
        showConfirmDialog(getString(messageRes), getString(buttonTextRes), listener);
    }
}
