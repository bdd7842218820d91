/*
 * Passes each camera frame to the recorder's frame analyser, if there is one, and then closes the
 * frame. The frame reaches the analyser through the owning fragment's engineHolder and that
 * recorder's engineState. With no recorder, or a null analyser, the frame is closed without being
 * analysed. Any throwable is passed on unchanged through rethrow.
 */
package app.recorder.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.camera.core.ImageProxy;

import app.recorder.AhQRecorder;
import app.vision.FrameAnalysis;

public final class ImageAnalysisAction extends Lambda implements Function1 {
    public final CameraFragment owner;

    public ImageAnalysisAction(CameraFragment fragment) {
        super(1);
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            ImageProxy image = (ImageProxy) obj;
            Intrinsics.checkNotNullParameter(image, "image");
            AhQRecorder recorder = this.owner.engineHolder;
            FrameAnalysis.FrameAnalyzer engineState = null;
            if (recorder != null) {
                engineState = recorder.engineState.analyser;
            }
            // The engine state is null when the fragment has no recorder yet, and then analysis is
            // skipped.
            FrameAnalysis.FrameAnalyzer imageAnalyzer = engineState instanceof FrameAnalysis.FrameAnalyzer ? engineState : null;
            if (imageAnalyzer != null) {
                imageAnalyzer.analyze(image);
            }
            // Closing releases the frame back to the camera so the next frame can be delivered;
            // this runs whether or not an analyser ran.
            image.close();
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }
}
