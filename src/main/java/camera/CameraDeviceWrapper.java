/*
 * Declares what a wrapped camera2 device offers: opening and closing it, submitting single or
 * burst capture requests, aborting captures, and reaching the underlying device, its settings and
 * the current session. Closing is spread over close, finishClose and a release future returned as
 * a Deferred. CameraStateListener gives empty defaults for every device and session event, so a
 * listener overrides only the events it cares about.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;

import app.async.Deferred;

import app.settings.DeviceSettings;

public interface CameraDeviceWrapper {
    void abortCaptures() throws CameraAccessException;

    int capture(CaptureRequest captureRequest, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException;

    /**
     * Takes a raw list of requests; their results are reported through one burst callback rather
     * than a per-request CaptureCallback.
     */
    int captureBurst(ArrayList requests, CaptureBurstCallback captureBurstCallback) throws CameraAccessException;

    void close();

    Deferred<Void> releaseFuture();

    void finishClose();

    CameraDevice getCameraDevice();

    DeviceSettings getCameraInfo();

    CaptureSessionWrapper getSession();

    void open() throws CameraAccessException;

    abstract class CameraStateListener {
        public void onSessionActive(CaptureSessionWrapper captureSessionWrapper) {
        }

        public void onSessionClosed(CaptureSessionWrapper captureSessionWrapper) {
        }

        public void onDeviceOpened(CameraDeviceWrapper cameraDeviceWrapper) {
        }

        public void onDeviceReady(CameraDeviceWrapper cameraDeviceWrapper) {
        }

        public void onSessionConfigured(CaptureSessionWrapper captureSessionWrapper) {
        }

        public void onSessionReady(CaptureSessionWrapper captureSessionWrapper) {
        }

        public void onDeviceClosed(CameraDeviceWrapper cameraDeviceWrapper) {
        }

        public void onSurfacePrepared(CaptureSessionWrapper captureSessionWrapper, Surface surface) {
        }
    }
}
