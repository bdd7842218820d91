package app.core

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

fun isStorageGranted(context: Context): Boolean =
    XXPermissions.isGranted(context, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)

/** Asks for the camera and runs onGranted once it is granted; a refusal runs nothing. */
fun requestCameraPermission(activity: androidx.fragment.app.FragmentActivity, onGranted: () -> Unit) {
    XXPermissions.with(activity).permission(Permission.CAMERA).request(object : OnPermissionCallback {
        override fun onGranted(permissions: List<String>, all: Boolean) {
            if (all) {
                onGranted()
            }
        }
    })
}
