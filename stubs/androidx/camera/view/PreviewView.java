// Stand-in for CameraX's PreviewView (androidx.camera:camera-view is not served): a view that shows
// what the stand-in camera sees. With a LifecycleCameraController set, it shows each frame the
// controller delivers, scaled to fill the view (centre crop, as PreviewView's default FILL_CENTER)
// and enlarged by the camera's zoom.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private LifecycleCameraController controller;
    private volatile Bitmap frame;
    private final Matrix matrix = new Matrix();

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setController(LifecycleCameraController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.detachPreview(this);
        }
        this.controller = controller;
        if (controller != null) {
            controller.attachPreview(this);
        }
    }

    public LifecycleCameraController getController() {
        return controller;
    }

    /** The frame last shown, upright, or null before the first frame. */
    public Bitmap getBitmap() {
        return frame;
    }

    void showFrame(Bitmap upright) {
        frame = upright;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = frame;
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float zoom = controller != null ? controller.getZoomRatio() : 1f;
        float scale = zoom * Math.max(getWidth() / (float) shown.getWidth(), getHeight() / (float) shown.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - shown.getWidth() * scale) / 2f, (getHeight() - shown.getHeight() * scale) / 2f);
        canvas.drawBitmap(shown, matrix, null);
    }
}
