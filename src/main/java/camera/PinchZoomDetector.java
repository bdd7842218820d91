package camera;

import android.view.MotionEvent;

/**
 * The state of a two-finger pinch on the camera view: mode 1 while a pinch is tracked (0 after a
 * first finger goes down), and the spacing of the two fingers when last measured.
 */
public final class PinchZoomDetector {
    public int mode;
    public float lastSpacing;

    /** The distance between the first two pointers. */
    public static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
