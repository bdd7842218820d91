/*
 * While the controller is running, grabs the latest frame from the media projection service and
 * turns it into an ARGB bitmap. It builds a failure handler and a BoardCaptureHandler around the
 * shared controller, timer and callbacks, and pairs them in a CaptureTask. It then passes either
 * the cropped bitmap to the capture handler or a reason string to a failure path. The failures
 * covered are a missing service, no new image, a zero-sized image, and any exception thrown during
 * capture or by the capture handler. Exceptions also send an analytics event that records where
 * they happened. When the controller is not running, nothing happens.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import cn.garlavik.projection.service.MediaProjectionService;
import app.analysis.AnalysisMove;
import cn.garlavik.projection.service.ProjectionFrames;
import app.analytics.AnalyticsEvent;
import app.recorder.ui.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Captures one MediaProjection frame and forwards it to the capture handlers.
 */
public final class ScreenCaptureAction extends Lambda implements Function0 {

    public final RecognitionController state;
    public final Context context;
    public final Ref.LongRef timer;
    public final Function1<Function0<Unit>, Unit> onFrame;
    public final Function0<Unit> onStart;
    public final Function1<Movement, Unit> onStones;
    public final Function1<String, Unit> onMessage;
    public final Function1<Integer, Unit> onStatus;
    public final Function0<Unit> onStop;
    public final Function0<Unit> onDone;
    public final Function2<List<? extends AnalysisMove>, Long, Unit> onBoard;
    public final Function0<Unit> onCleanup;
    public final Function0<Unit> onFinish;

    public ScreenCaptureAction(BaseActivity context,
                               RecognitionController state,
                               PollSlowTask onStart,
                               Function0<Unit> onStop,
                               Function0<Unit> onDone,
                               PostponedInvoke onCleanup,
                               Function0<Unit> onFinish,
                               Function1<Function0<Unit>, Unit> onFrame,
                               Function1<Movement, Unit> onStones,
                               Function1<String, Unit> onMessage,
                               Function1<Integer, Unit> onStatus,
                               Function2<List<? extends AnalysisMove>, Long, Unit> onBoard,
                               Ref.LongRef timer) {
        super(0);
        this.state = state;
        this.context = context;
        this.timer = timer;
        this.onFrame = onFrame;
        this.onStart = onStart;
        this.onStones = onStones;
        this.onMessage = onMessage;
        this.onStatus = onStatus;
        this.onStop = onStop;
        this.onDone = onDone;
        this.onBoard = onBoard;
        this.onCleanup = onCleanup;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke() {
        // All work depends on running, so a stopped controller ignores capture requests and fires
        // no callback.
        if (state.running) {
            ProjectionFrames frameSource = state.settings;
            Context context = this.context;
            RecognitionController state = this.state;
            Ref.LongRef longRef = this.timer;
            RecognizeFailHandler recognizeFailHandler = new RecognizeFailHandler(state, longRef, this.onFrame, this.onStart);
            BoardCaptureHandler boardCaptureHandler = new BoardCaptureHandler(this.context, this.state, this.onStop, this.onDone, this.onStart, this.onCleanup, this.onFinish, this.onFrame, this.onStones, this.onMessage, this.onStatus, this.onBoard, this.timer);
            // The exception paths report through the task's outputCallback with the exception
            // message, while the other failure paths call recognizeFailHandler directly.
            CaptureTask bitmapResultCallback = new CaptureTask(boardCaptureHandler, recognizeFailHandler);
            // getClass() on the frame source only forces a null check. The service itself is read
            // from a static field, not from this instance.
            frameSource.getClass();
            Intrinsics.checkNotNullParameter(context, "context");
            MediaProjectionService service = ProjectionFrames.projectionService;
            // Without a service no capture is possible, so the failure handler gets a fixed reason
            // string and nothing else runs.
            if (service == null) {
                recognizeFailHandler.invoke("mediaProjectionService == null");
            } else {
                String localizedMessage;
                try {
                    Image image = null;
                    // compareAndSet from true to false claims the service's ready flag, so a frame
                    // is read only if the flag was set and two overlapping calls cannot both read.
                    // If the flag was already false, image stays null and the failure path runs.
                    if (service.running.compareAndSet(true, false)) {
                        ImageReader imageReader = service.imageReader;
                        if (imageReader != null) {
                            // acquireLatestImage skips older queued frames and returns null when
                            // no frame is available.
                            image = imageReader.acquireLatestImage();
                        }
                    }
                    if (image == null) {
                        recognizeFailHandler.invoke("image == null");
                    } else {
                        int width = image.getWidth();
                        int height = image.getHeight();
                        // A zero or negative size is treated as a failure rather than creating an
                        // empty bitmap.
                        if (width > 0 && height > 0) {
                            Image.Plane plane = image.getPlanes()[0];
                            ByteBuffer buffer = plane.getBuffer();
                            int pixelStride = plane.getPixelStride();
                            // Row stride may include padding, so the buffer bitmap is wider than the image
                            int paddedWidth = width + ((plane.getRowStride() - (pixelStride * width)) / pixelStride);
                            Bitmap bitmap = Bitmap.createBitmap(paddedWidth, height, Bitmap.Config.ARGB_8888);
                            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                            bitmap.copyPixelsFromBuffer(buffer);
                            // Cropping to the real width drops the padding columns. The padded
                            // bitmap is then recycled and the image closed, so only the cropped
                            // copy survives and the reader can reuse its buffer.
                            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                            Intrinsics.checkNotNullExpressionValue(croppedBitmap, "createBitmap(...)");
                            bitmap.recycle();
                            image.close();
                            // This inner try tags failures raised by the handler chain with
                            // position "after capture", while the outer catch tags failures during
                            // frame reading with position "capture".
                            try {
                                boardCaptureHandler.invoke(croppedBitmap);
                            } catch (Exception e) {
                                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                                analyticsEvent.eventId = "3001";
                                analyticsEvent.addParam("exception", e.toString());
                                analyticsEvent.addParam("position", "after capture");
                                analyticsEvent.send();
                                e.printStackTrace();
                                localizedMessage = e.getMessage();
                                // A null message becomes an empty string, so the callback always
                                // receives a non-null string.
                                if (localizedMessage == null) {
                                    localizedMessage = "";
                                }
                                bitmapResultCallback.outputCallback.invoke(localizedMessage);
                            }
                        } else {
                            // The image is closed before the failure is reported, so the reader
                            // slot is released on this path too.
                            image.close();
                            recognizeFailHandler.invoke("width <= 0 || height <= 0");
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while claiming, acquiring or converting the frame ends
                    // up here.
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsEvent.eventId = "3001";
                    analyticsEvent.addParam("exception", e.toString());
                    analyticsEvent.addParam("position", "capture");
                    analyticsEvent.send();
                    e.printStackTrace();
                    localizedMessage = e.getMessage();
                    if (localizedMessage == null) {
                        localizedMessage = "";
                    }
                    bitmapResultCallback.outputCallback.invoke(localizedMessage);
                }
            }
        }
        // The result is always Unit. Every outcome is delivered through the handlers, never
        // through the return value.
        return Unit.INSTANCE;
    }

}
