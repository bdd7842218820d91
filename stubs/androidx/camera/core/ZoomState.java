// Stand-in for CameraX's ZoomState (androidx.camera:camera-core is not served): the zoom ratio of
// the stand-in camera and its range.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();
}
