package app.vision;

import androidx.camera.core.ImageProxy;

/**
 * The camera side of the recorder: each camera image is handed to the analyzer, which keeps what
 * it needs of it before the image is closed.
 */
public final class FrameAnalysis {
    private FrameAnalysis() {
    }

    public interface FrameAnalyzer {
        void analyze(ImageProxy image);

        void onRelease();
    }
}
