/*
 * Holds the string output callback taken from the given failure handler, plus a bitmap callback
 * field that stays null until assigned.
 */
package app.recorder;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CaptureTask {
    public Function1<Bitmap, Unit> bitmapCallback;
    public final Function1<String, Unit> outputCallback;

    public CaptureTask(BoardCaptureHandler captureHandler, RecognizeFailHandler recorderOutput) {
        this.outputCallback = recorderOutput;
    }
}
