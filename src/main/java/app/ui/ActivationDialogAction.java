/*
 * Builds and shows the activation-code dialog for an AuthHelper. When storage access is granted,
 * it fills the code field from a plain-text backup. The first file that exists among four
 * candidates is read: two names in the public directory, then the same two names in the documents
 * directory. These are the files LicenseUtil.saveLicense writes. The new dialog replaces the
 * helper's waitDialog, its positive button is rewired to SubmitClickListener after showing, and
 * the helper's alertDialog is closed last.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import app.storage.AppStorage;
import app.core.ActivityBinder;
import app.core.PermissionUtilsKt;
import app.recorder.StoragePaths;
import app.recorder.ui.BaseActivity;
import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;

public final class ActivationDialogAction extends Lambda implements Function0 {

    public final AuthHelper this$0;

    public ActivationDialogAction(AuthHelper authHelper) {
        super(0);
        this.this$0 = authHelper;
    }

    @Override
    public final Object invoke() {
        AuthHelper host = this.this$0;
        BaseActivity activity = host.activity;

        View view = ActivityBinder.inflate(activity, R.layout.dialog_input_to_activate);

        EditText activationCode = (EditText) view.findViewById(R.id.activation_code);
        AhQApplication instance = AhQApplication.instance;
        // Stays empty when permission is missing, no candidate file exists or reading throws, so
        // the field then starts blank.
        String cdkey = "";
        if (PermissionUtilsKt.isStorageGranted(AhQApplication.InstanceHolder.getInstance())) {
            try {
                String publicPath = (String) StoragePaths.publicDirectory.getValue();
                File file = new File(publicPath, "CDKEY.txt");
                // Each fallback is tried only when the previous file is absent; an existing file
                // is read even if it is empty, which ends the search.
                if (!file.exists()) {
                    file = new File((String) StoragePaths.publicDirectory.getValue(), "激活码备份.txt");
                    if (!file.exists()) {
                        String privatePath = StoragePaths.getDocumentsDirectory();
                        file = new File(privatePath, "CDKEY.txt");
                        if (!file.exists()) {
                            String documentsPath = StoragePaths.getDocumentsDirectory();
                            file = new File(documentsPath, "激活码备份.txt");
                            if (file.exists()) {
                                cdkey = AppStorage.readText(file);
                            }
                        } else {
                            cdkey = AppStorage.readText(file);
                        }
                    } else {
                        cdkey = AppStorage.readText(file);
                    }
                } else {
                    cdkey = AppStorage.readText(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activationCode.setText(cdkey);

        EditText invitationCode = (EditText) view.findViewById(R.id.invitation_code);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_input_to_activate_title);
        builder.setView(view);
        // The null listener only makes the button appear; its real handler is attached after
        // show(), when getButton can return it.
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.setOnCancelListener(null);
        // Any dialog already held in waitDialog is dismissed first so only one stays open, and the
        // slot then takes the new dialog.
        AlertDialog appDialog = host.waitDialog;
        if (appDialog != null) {
            appDialog.dismiss();
        }
        AlertDialog dialog = builder.show();
        host.waitDialog = dialog;
        // -1 is DialogInterface.BUTTON_POSITIVE. Setting the button view's own click listener
        // replaces the builder's handler, which would close the dialog on every click, so
        // SubmitClickListener decides when the dialog closes.
        View button = dialog.getButton(-1);
        if (button != null) {
            button.setOnClickListener(new SubmitClickListener(activationCode, host, invitationCode));
        }

        AlertDialog appDialog2 = host.alertDialog;
        if (appDialog2 != null) {
            appDialog2.dismiss();
        }
        return Unit.INSTANCE;
    }
}
