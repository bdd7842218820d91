package app.core;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The agree button of a permission prompt: asks the system for the permission of its kind (0 the
 * overlay window, 2 storage), then runs onGranted when all is granted, onDeniedForever when the
 * system will not ask again, or else onDenied.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final Function0<?> onGranted;
    public final Function0<?> onDeniedForever;
    public final Function0<?> onDenied;
    public final int kind;

    public PermissionClickListener(FragmentActivity activity, Function0<?> onGranted, Function0<?> onDeniedForever,
                                   Function0<?> onDenied, int kind) {
        this.activity = activity;
        this.onGranted = onGranted;
        this.onDeniedForever = onDeniedForever;
        this.onDenied = onDenied;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] names = kind == 0 ? new String[]{Permission.SYSTEM_ALERT_WINDOW}
                : new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
        XXPermissions.with(activity).permission(names).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    onGranted.invoke();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    onDeniedForever.invoke();
                } else {
                    onDenied.invoke();
                }
            }
        });
    }
}
