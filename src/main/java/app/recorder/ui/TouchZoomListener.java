/*
 * Pinch-to-zoom for the camera view: a second finger arms the detector, and each two-finger move
 * zooms one step once the spacing has changed by at least 5. A plain down disarms it, and every
 * touch is consumed.
 */
package app.recorder.ui;

import android.view.MotionEvent;
import android.view.View;

import camera.CameraController;
import camera.PinchZoomDetector;

public final class TouchZoomListener implements View.OnTouchListener {
    public final CameraFragment fragment;

    public TouchZoomListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraFragment cameraFragment = this.fragment;
        CameraController controller = (CameraController) cameraFragment.cameraController.getValue();
        PinchZoomDetector detector = cameraFragment.cameraState;
        // Masking with 0xff removes the pointer index, so a second finger reports 5 whatever its
        // index.
        int action = motionEvent.getAction() & 0xff;
        boolean isIntercept = false;
        // 0：按下，2：移动，5：另一根手指按下
        if (action != 0) {
            if (action != 2) {
                if (action == 5) {
                    detector.mode = 1;
                    detector.lastSpacing = PinchZoomDetector.spacing(motionEvent);
                }
            } else if (detector.mode == 1 && motionEvent.getPointerCount() >= 2) {
                float spacing = PinchZoomDetector.spacing(motionEvent);
                // 两指间距每变化 5 缩放一次，间距变大时放大
                int steps = (int) ((spacing - detector.lastSpacing) / 5);
                // Example: with last spacing 100 and now 112, 12/5 truncates to 2, so zoom(true)
                // runs and 112 is stored. At 97, -3/5 truncates to 0, so there is no zoom and 100
                // is kept.
                if (steps != 0) {
                    if (steps > 0) {
                        isIntercept = true;
                    }
                    // One zoom per event whatever the step count, and it zooms in only when the
                    // spacing grew.
                    controller.zoom(isIntercept);
                    detector.lastSpacing = spacing;
                }
                isIntercept = true;
            }
        } else {
            detector.mode = 0;
        }

        // The parent may intercept touches again except during an armed two-finger move.
        view.getParent().requestDisallowInterceptTouchEvent(isIntercept);
        return true;
    }
}
