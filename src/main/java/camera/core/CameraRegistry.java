/*
 * Declares lookup of camera units by id, access to the manager handle and the coordinator, and the
 * available camera ids as an insertion-ordered set. Factory builds a DeviceRegistry from a
 * context, thread settings and a camera selection, and may fail with SetupException.
 */
package camera.core;

import android.content.Context;

import camera.api.CameraInfoMissingException;
import camera.api.CameraSelection;
import camera.api.SetupException;
import camera.coordination.Coordinator;
import camera.device.CameraUnit;
import camera.device.DeviceRegistry;
import camera.manager.ManagerHandle;

import java.util.LinkedHashSet;

public interface CameraRegistry {
    CameraUnit getCamera(String cameraId) throws CameraInfoMissingException;

    ManagerHandle getManager();

    Coordinator getCoordinator();

    LinkedHashSet getAvailableCameraIds();

    interface Factory {
        DeviceRegistry create(Context context, CameraThreadSettings cameraThreadConfig, CameraSelection availableCamerasLimiter) throws SetupException;
    }
}
