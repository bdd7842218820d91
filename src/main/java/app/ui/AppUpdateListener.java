/*
 * Handles the results of a Bmob update check and of its dialog buttons for one activity. When a
 * check returns, a non-zero status shows a toast. If the response names a package through
 * path_md5, the matching downloaded APK in the agent's app directory is checked and deleted when
 * PackageManager cannot parse it. Each callback unregisters its listener from BmobUpdateAgent when
 * it ends, so an instance handles one result of each kind and must be registered again for a later
 * check.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.bmob.v3.listener.BmobDialogButtonListener;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;
import cn.bmob.v3.util.InstallUtil;
import cn.garlavik.go.recorder.R;

import java.io.File;

import app.core.MainThreadPoster;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateListener implements BmobUpdateListener, BmobDialogButtonListener {
    public final FragmentActivity activity;

    public AppUpdateListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int i) {
        FragmentActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // Only button code 6 shows the update tip; any other code just unregisters the dialog
        // listener.
        if (i == 6) {
            MainThreadPoster.post((Context) activity, R.string.toast_update_tip);
        }
        BmobUpdateAgent.setDialogListener((BmobDialogButtonListener) null);
    }

    @Override
    public final void onUpdateReturned(int i, UpdateResponse updateResponse) {
        Context context = activity;
        Intrinsics.checkNotNullParameter(context, "$activity");
        // Any status other than 0 posts the no-update toast, and the APK check below still runs
        // whatever the status was.
        if (i != 0) {
            MainThreadPoster.post(context, R.string.toast_no_updated_version);
        }
        if (!(updateResponse == null || TextUtils.isEmpty(updateResponse.path_md5))) {
            File file = new File(InstallUtil.getAppDir());
            // The file name is path_md5 plus ".apk", so a response with path_md5 "abc" checks
            // abc.apk inside the agent's app directory.
            File apkFile = new File(file, updateResponse.path_md5 + ".apk");
            if (apkFile.exists() && apkFile.isFile()) {
                // A downloaded package that cannot be parsed is removed
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 1);
                if (packageArchiveInfo == null) {
                    apkFile.delete();
                }
            }
        }
        // This listener is cleared after the APK check, so a later update check needs a listener
        // set again.
        BmobUpdateAgent.setUpdateListener((BmobUpdateListener) null);
    }
}
