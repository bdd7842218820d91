// Stand-in for CameraX's LifecycleCameraController (androidx.camera:camera-view is not served): a
// camera that runs while its lifecycle owner is started. Its frames are pictures read by
// CameraFrameFolder from the folder the system property "camerax.frames" names, in file-name order;
// the last one is seen again until the camera stops. With the property unset, no frames come. Each
// frame goes to the analyzer as a YUV_420_888 ImageProxy (one at a time: the next comes after the
// analyzer closes the last, as ImageAnalysis's keep-only-latest) and, upright, to the PreviewView.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class LifecycleCameraController {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Context context;
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>();
    private final List<PreviewView> previews = new CopyOnWriteArrayList<>();
    private volatile float zoomRatio = MIN_ZOOM;
    private volatile Executor analyzerExecutor;
    private volatile ImageAnalysis.Analyzer analyzer;
    private LifecycleOwner owner;
    private volatile HandlerThread thread;
    private CameraFrameFolder frames;

    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            open();
        } else if (event == Lifecycle.Event.ON_STOP) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            unbind();
        }
    };

    public LifecycleCameraController(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The camera opens when the owner is started and closes when it stops. */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        if (owner == lifecycleOwner) {
            return;
        }
        unbind();
        owner = lifecycleOwner;
        owner.getLifecycle().addObserver(observer);
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            open();
        }
    }

    public void unbind() {
        if (owner != null) {
            owner.getLifecycle().removeObserver(observer);
            owner = null;
        }
        close();
    }

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzer = null;
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    /** Clamped to the camera's range; later frames show the centre of the picture enlarged. */
    public void setZoomRatio(float ratio) {
        zoomRatio = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(zoom(zoomRatio));
        } else {
            zoomState.postValue(zoom(zoomRatio));
        }
    }

    void attachPreview(PreviewView view) {
        previews.add(view);
    }

    void detachPreview(PreviewView view) {
        previews.remove(view);
    }

    private synchronized void open() {
        if (thread != null) {
            return;
        }
        String folder = System.getProperty("camerax.frames");
        if (folder == null || folder.isEmpty()) {
            return;
        }
        frames = new CameraFrameFolder(folder);
        thread = new HandlerThread("CameraX-frames");
        thread.start();
        new Handler(thread.getLooper()).post(this::run);
    }

    private synchronized void close() {
        if (thread != null) {
            thread.quit();
            thread.interrupt();
            thread = null;
        }
    }

    private void run() {
        HandlerThread self = thread;
        long interval = Long.getLong("camerax.frames.interval", 100L);
        try {
            while (thread == self && self != null) {
                Bitmap picture = frames.next();
                if (picture == null) {
                    return;
                }
                Bitmap upright = CameraFrameFolder.zoom(picture, zoomRatio);
                for (PreviewView preview : previews) {
                    preview.showFrame(upright);
                }
                ImageAnalysis.Analyzer target = analyzer;
                Executor executor = analyzerExecutor;
                if (target != null && executor != null) {
                    CameraFrameFolder.Frame image = CameraFrameFolder.toSensorFrame(upright);
                    executor.execute(() -> target.analyze(image));
                    // keep only the latest: the next frame waits until this one is closed
                    while (!image.awaitClosed(50)) {
                        if (thread != self) {
                            return;
                        }
                    }
                }
                Thread.sleep(interval);
            }
        } catch (InterruptedException e) {
            // the camera was closed
        }
    }

    private static ZoomState zoom(float ratio) {
        return new ZoomState() {
            @Override
            public float getZoomRatio() {
                return ratio;
            }

            @Override
            public float getMaxZoomRatio() {
                return MAX_ZOOM;
            }

            @Override
            public float getMinZoomRatio() {
                return MIN_ZOOM;
            }
        };
    }

}
