/*
 * Tracks the requested zoom ratio and completes the caller's future once a capture result shows
 * that ratio was applied. setZoomRatio stores the ratio and its completer, and applyOptions writes
 * the ratio into each outgoing request. onCaptureResult completes the completer when a request
 * carries the pending value. reset returns the ratio to 1.0 and fails any pending completer. The
 * minimum and maximum come from the camera's CONTROL_ZOOM_RATIO_RANGE.
 */
package camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Range;

import app.future.FutureAdapter;

import app.core.CameraOperation;

import app.settings.CameraProperties;

import app.builder.RequestBuilder;

public final class ZoomRatioController implements ZoomManager.ZoomControl {
    /**
     * Non-null only while a zoom change awaits confirmation; at most one is pending at a time.
     */
    public FutureAdapter.Completer<Void> pendingCompleter;
    public float zoomRatio = 1.0F;
    /**
     * The ratio the pending completer waits to see in a capture result.
     */
    public float pendingZoomRatio = 1.0F;
    public final CameraProperties properties;
    public final Range<Float> zoomRange;

    public ZoomRatioController(CameraProperties characteristics) {
        this.properties = characteristics;
        this.zoomRange = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
    }

    @Override
    public final void onCaptureResult(TotalCaptureResult captureResult) {
        if (pendingCompleter == null) {
            return;
        }
        CaptureRequest captureRequest = captureResult.getRequest();
        Float ratio = captureRequest == null ? null : captureRequest.get(CaptureRequest.CONTROL_ZOOM_RATIO);
        if (ratio == null) {
            return;
        }
        // Exact float equality: after setZoomRatio(2.0), a result whose request still carries 1.0
        // leaves the completer pending.
        if (pendingZoomRatio == ratio.floatValue()) {
            pendingCompleter.set(null);
            pendingCompleter = null;
        }
    }

    @Override
    public final void reset() {
        // pendingZoomRatio is left as is; once the completer is cleared, onCaptureResult returns
        // early and never reads it.
        zoomRatio = 1.0F;
        FutureAdapter.Completer<Void> completer = pendingCompleter;
        if (completer != null) {
            completer.setException(new CameraOperation.OperationException("Camera is not active."));
            pendingCompleter = null;
        }
    }

    @Override
    public final void applyOptions(RequestBuilder.Editor editor) {
        editor.set(CaptureRequest.CONTROL_ZOOM_RATIO, Float.valueOf(zoomRatio));
    }

    @Override
    public final Rect getActiveArray() {
        Rect rect = this.properties.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Throws NullPointerException when the characteristics give no active array size.
        rect.getClass();
        return rect;
    }

    @Override
    public final void setZoomRatio(float zoomRatio, FutureAdapter.Completer<Void> completer) {
        this.zoomRatio = zoomRatio;
        FutureAdapter.Completer<Void> previous = this.pendingCompleter;
        if (previous != null) {
            // A newer ratio supersedes the older one, so the earlier caller's future fails rather
            // than staying pending.
            previous.setException(new CameraOperation.OperationException("There is a new zoomRatio being set"));
        }
        this.pendingZoomRatio = this.zoomRatio;
        this.pendingCompleter = completer;
    }

    @Override
    public final float getMinZoomRatio() {
        return this.zoomRange.getLower().floatValue();
    }

    @Override
    public final float getMaxZoomRatio() {
        return this.zoomRange.getUpper().floatValue();
    }
}
