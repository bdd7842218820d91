// Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core is not served): only its
// Analyzer, the callback that receives each camera frame; the frames come from
// androidx.camera.view.LifecycleCameraController of this stand-in.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    /** Receives each frame; the frame must be closed before the next one comes (keep only latest). */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
