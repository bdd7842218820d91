package camera;

import android.content.Context;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.ZoomState;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The camera of a screen: its preview in a PreviewView and its frames handed to an analyzer on a
 * thread of their own, while the lifecycle owner is started. Zoom goes up or down in steps.
 */
public final class CameraController {
    /** One zoom step, as a factor of the zoom ratio. */
    public static final float ZOOM_STEP = 1.1f;

    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final PreviewView previewView;
    public final Function1<? super ImageProxy, Unit> analyzer;
    public final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    public LifecycleCameraController camera;

    public CameraController(Context context, LifecycleOwner lifecycleOwner, PreviewView previewView,
                            Function1<? super ImageProxy, Unit> analyzer) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        this.analyzer = analyzer;
    }

    /** Binds the camera to the owner's lifecycle; starting again binds the same camera. */
    public void startCamera() {
        if (camera == null) {
            camera = new LifecycleCameraController(context);
            camera.setImageAnalysisAnalyzer(analysisExecutor, analyzer::invoke);
            previewView.setController(camera);
        }
        camera.bindToLifecycle(lifecycleOwner);
    }

    /** One step in or out; nothing before the camera has started. */
    public void zoom(boolean zoomIn) {
        if (camera == null) {
            return;
        }
        ZoomState state = camera.getZoomState().getValue();
        float ratio = state != null ? state.getZoomRatio() : 1f;
        camera.setZoomRatio(zoomIn ? ratio * ZOOM_STEP : ratio / ZOOM_STEP);
    }
}
