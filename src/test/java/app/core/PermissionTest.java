/*
 * Calls the permission helpers on a Robolectric FragmentActivity and answers their requests by
 * hand through the shadow. If the camera is already granted, the action runs at once and no
 * request is made. Otherwise the request goes out only after the main looper runs, and the action
 * runs only when onRequestPermissionsResult reports the permission granted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The camera and storage permissions: granted runs the action, refused does not. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * An array lets the lambdas count; JUnit makes a new instance for each test, so every test
     * starts at zero.
     */
    private final int[] runs = new int[1];

    /**
     * A set-up activity with no permissions granted.
     */
    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedCameraRunsTheActionAtOnce() {
        FragmentActivity activity = activity();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionUtilsKt.requestCameraPermission(activity, () -> {
            runs[0]++;
            // The action is a Kotlin function returning Unit, so the lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, runs[0]);
        // Already granted: the action ran and no request was made.
        assertTrue(shadowOf(activity).getLastRequestedPermission() == null);
    }

    @Test
    public void cameraAllowedWhenAskedRunsTheAction() {
        FragmentActivity activity = activity();
        PermissionUtilsKt.requestCameraPermission(activity, () -> {
            runs[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // the request goes out once the permission fragment is added
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing runs before the answer arrives.
        assertEquals(0, runs[0]);

        // The grant is recorded in the shadow before the result is delivered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, runs[0]);
    }

    @Test
    public void refusedCameraDoesNotRunTheAction() {
        FragmentActivity activity = activity();
        PermissionUtilsKt.requestCameraPermission(activity, () -> {
            runs[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // the request goes out once the permission fragment is added
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The refusal is passed back with the same request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(0, runs[0]);
        // Storage was never granted in this activity, so the check gives false.
        assertFalse(PermissionUtilsKt.isStorageGranted(activity));
    }
}
