/*
 * Capture callback that responds to each completed capture by submitting one follow-up request
 * with the flash turned off. The request is built from the session's current capture config. When
 * the session has no config at that moment, nothing is sent.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.Collections;

import app.core.Logger;

import app.request.Requests;

import camera.core.CaptureConfig;

public final class FlashOffCaptureCallback extends CameraCaptureSession.CaptureCallback {
    public final CaptureSession session;

    public FlashOffCaptureCallback(CaptureSession session) {
        this.session = session;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        // Holding the session lock keeps the config read and the submission together, so a
        // concurrent change to sessionConfig happens either before this check or after the submit.
        synchronized (this.session.lock) {
            if (this.session.sessionConfig == null) {
                return;
            }
            CaptureConfig captureConfig = this.session.sessionConfig.captureConfig;
            Logger.debug("CaptureSession", "Submit FLASH_MODE_OFF request");
            // Throws NullPointerException when requestBuilder is null, before any request is
            // submitted.
            this.session.requestBuilder.getClass();
            this.session.submitSingleRequest(Collections.singletonList(Requests.withFlashOff(captureConfig)));
        }
    }
}
