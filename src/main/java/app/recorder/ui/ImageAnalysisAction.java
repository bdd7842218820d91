package app.recorder.ui;

import androidx.camera.core.d_2;

import app.recorder.AhQRecorder;
import app.recorder.FrameAnalyzer;
import app.vision.DetectionPipeline;

/**
 * Passes camera frames to the recorder's analyzer. This only happens when a recorder exists and
 * its analyzer is a DetectionPipeline.ImageAnalyzer.
 */
public final class ImageAnalysisAction extends z8.k_2 implements y8.l_2 {
    public final CameraFragment owner;

    public ImageAnalysisAction(CameraFragment fragment) {
        super(1);
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            d_2 image = (d_2) obj;
            z8.j_2.f(image, "image");
            AhQRecorder recorder = this.owner.engineHolder;
            FrameAnalyzer engineState = null;
            if (recorder != null) {
                engineState = recorder.engineState.analyzer;
            }
            FrameAnalyzer imageAnalyzer = engineState instanceof DetectionPipeline.ImageAnalyzer ? engineState : null;
            if (imageAnalyzer != null) {
                imageAnalyzer.analyze(image);
            }
            // The image is closed even when no analyzer ran. An exception thrown by analyze skips
            // this close.
            image.close();
            return m8.k_2.a;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }
}
