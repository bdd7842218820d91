// Stand-in for CameraX's LifecycleCameraController (androidx.camera:camera-view is not served): a
// camera that runs while its lifecycle owner is started. Its frames come from the ImageAnalysis
// stand-in (the pictures of the folder that the system property aq.camera.frames names) and go to
// the analyzer; while a PreviewView shows this camera, each frame is also shown there, turned a
// quarter clockwise as a phone camera's landscape frames are shown upright.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.mclover.util.ImageConvert;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class LifecycleCameraController {
    /**
     * The zoom range here is fixed at 1 to 4, whereas in CameraX it comes from the bound camera.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Context context;
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>();
    private final List<PreviewView> previews = new CopyOnWriteArrayList<>();
    private volatile float zoomRatio = MIN_ZOOM;
    private Executor analyzerExecutor;
    private ImageAnalysis.Analyzer analyzer;
    private LifecycleOwner owner;
    private ImageAnalysis analysis;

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
        if (analysis != null) {
            close();
            open();
        }
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzer = null;
        close();
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    /** Clamped to the camera's range; the preview shows the centre of the frame enlarged. */
    public void setZoomRatio(float ratio) {
        // An out-of-range ratio is clamped here into 1 to 4, whereas CameraX fails the returned
        // future with IllegalArgumentException and leaves the zoom unchanged; this method also
        // returns nothing.
        zoomRatio = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio));
        ZoomState state = zoom(zoomRatio);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(state);
        } else {
            zoomState.postValue(state);
        }
    }

    float getZoomRatio() {
        return zoomRatio;
    }

    void attachPreview(PreviewView view) {
        previews.add(view);
    }

    void detachPreview(PreviewView view) {
        previews.remove(view);
    }

    private void open() {
        if (analysis != null || analyzer == null || analyzerExecutor == null) {
            return;
        }
        ImageAnalysis.Analyzer target = analyzer;
        analysis = new ImageAnalysis.Builder().build();
        analysis.setAnalyzer(analyzerExecutor, image -> {
            if (!previews.isEmpty()) {
                Bitmap upright = upright(image);
                for (PreviewView preview : previews) {
                    preview.showFrame(upright);
                }
            }
            target.analyze(image);
        });
    }

    private void close() {
        if (analysis != null) {
            analysis.clearAnalyzer();
            analysis = null;
        }
    }

    /** The frame's colours, turned a quarter clockwise. */
    private static Bitmap upright(ImageProxy image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        int[] argb = new int[width * height];
        ImageConvert.INSTANCE.convertYUV420ToARGB8888(bytes(planes[0].getBuffer()), bytes(planes[1].getBuffer()),
                bytes(planes[2].getBuffer()), argb, width, height, planes[0].getRowStride(), planes[1].getRowStride(),
                planes[1].getPixelStride(), false);
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Matrix turn = new Matrix();
        turn.postRotate(90);
        return Bitmap.createBitmap(frame, 0, 0, width, height, turn, true);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] out = new byte[copy.remaining()];
        copy.get(out);
        return out;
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
