/*
 * Camera frame analyzer that turns each YUV 4:2:0 image into an ARGB bitmap rotated by 90 degrees.
 * It publishes the result in a volatile field, where other threads read the latest frame; each
 * call replaces the previous bitmap.
 */
package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import app.vision.FrameAnalysis;

import cn.mclover.util.ImageConvert;

import kotlin.jvm.internal.Intrinsics;

public final class YuvFrameConverter implements FrameAnalysis.FrameAnalyzer {
    /**
     * Null until the first frame is analyzed; volatile so readers on other threads see the newest
     * reference.
     */
    public volatile Bitmap bitmap;

    @Override
    public final void analyze(ImageProxy image) {
        Intrinsics.checkNotNullParameter(image, "image");
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        Intrinsics.checkNotNullExpressionValue(planes, "getPlanes(...)");
        byte[][] planeData = new byte[planes.length][];
        int length = planes.length;
        for (int i = 0; i < length; i++) {
            // Each array is sized to its plane buffer's capacity, and get() then fills it from the
            // buffer's current position.
            planeData[i] = new byte[planes[i].getBuffer().capacity()];
        }
        int length2 = planes.length;
        for (int i2 = 0; i2 < length2; i2++) {
            planes[i2].getBuffer().get(planeData[i2]);
        }
        int[] pixels = new int[height * width];
        // Plane 0 supplies luma. The chroma layout for both chroma planes is taken from plane 1's
        // row and pixel strides.
        ImageConvert.INSTANCE.convertYUV420ToARGB8888(planeData[0], planeData[1], planeData[2], pixels, width, height, planes[0].getRowStride(), planes[1].getRowStride(), planes[1].getPixelStride(), false);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Matrix matrix = new Matrix();
        matrix.setRotate(90.0f, createBitmap.getWidth() / 2.0f, createBitmap.getHeight() / 2.0f);
        // Rotating about the centre through createBitmap swaps the dimensions, so a 640x480 frame
        // becomes 480x640.
        this.bitmap = Bitmap.createBitmap(createBitmap, 0, 0, createBitmap.getWidth(), createBitmap.getHeight(), matrix, true);
    }

    @Override
    public final void onRelease() {
    }
}
