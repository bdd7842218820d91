/*
 * Per-frame camera callback. It passes each ImageProxy to the recorder's current analyser when
 * that analyser is a FrameAnalysis.FrameAnalyzer, then closes the frame. The analyser is read from
 * the owner on every call, so replacing it takes effect on the next frame.
 */
package app.ui;

import androidx.camera.core.ImageProxy;

import app.recorder.YuvFrameConverter;
import app.vision.FrameAnalysis;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CameraFrameHandler extends Lambda implements Function1 {
    public final BoardStatusController owner;

    public CameraFrameHandler(BoardStatusController appController) {
        super(1);
        this.owner = appController;
    }

    @Override
    public final Object invoke(Object obj) {
        ImageProxy proxy = (ImageProxy) obj;
        Intrinsics.checkNotNullParameter(proxy, "image");
        YuvFrameConverter yuvFrameConverter = this.owner.recorder.engineState.analyser;
        // Other converter types, and null, skip analysis, but the frame is still closed below.
        if (!(yuvFrameConverter instanceof FrameAnalysis.FrameAnalyzer)) {
            yuvFrameConverter = null;
        }
        FrameAnalysis.FrameAnalyzer frameAnalyzer = (FrameAnalysis.FrameAnalyzer) yuvFrameConverter;
        if (frameAnalyzer != null) {
            frameAnalyzer.analyze(proxy);
        }
        // The frame is closed after analyze returns, so an analyzer must not keep using the image
        // past its own call.
        proxy.close();
        return Unit.INSTANCE;
    }
}
