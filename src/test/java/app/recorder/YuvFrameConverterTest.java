package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YuvFrameConverterTest {

    private static ImageProxy.PlaneProxy plane(byte[] data, int rowStride, int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            public int getRowStride() { return rowStride; }
            public int getPixelStride() { return pixelStride; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }

    private static void assertRgb(int r, int g, int b, int color) {
        assertEquals(255, Color.alpha(color));
        assertTrue(Math.abs(r - Color.red(color)) <= 2 && Math.abs(g - Color.green(color)) <= 2
                && Math.abs(b - Color.blue(color)) <= 2);
    }

    /**
     * A 4x2 YUV_420_888 frame (the camera's landscape) becomes an ARGB bitmap, turned a quarter
     * clockwise to 2x4. Legacy graphics keep the pixels in the converted frame and the turn in
     * the matrix it was drawn through.
     */
    @Test
    public void yuvPlanesBecomeAnUprightArgbBitmap() {
        // the left half white (Y 235, no chroma), the right half red (Y 81, U 90, V 240);
        // U and V share one buffer layout: row stride 4, pixel stride 2, as camera NV21 planes do
        byte[] y = {(byte) 235, (byte) 235, 81, 81, (byte) 235, (byte) 235, 81, 81};
        byte[] u = {(byte) 128, 0, 90, 0};
        byte[] v = {(byte) 128, 0, (byte) 240, 0};
        ImageProxy.PlaneProxy[] planes = {plane(y, 4, 1), plane(u, 4, 2), plane(v, 4, 2)};
        ImageProxy image = new ImageProxy() {
            public void close() { }
            public int getWidth() { return 4; }
            public int getHeight() { return 2; }
            public PlaneProxy[] getPlanes() { return planes; }
        };
        YuvFrameConverter converter = new YuvFrameConverter();
        converter.analyze(image);

        Bitmap upright = converter.bitmap;
        assertEquals(2, upright.getWidth());
        assertEquals(4, upright.getHeight());
        Bitmap frame = shadowOf(upright).getCreatedFromBitmap();
        assertRgb(254, 254, 254, frame.getPixel(0, 0));
        assertRgb(254, 254, 254, frame.getPixel(1, 1));
        assertRgb(254, 0, 0, frame.getPixel(2, 0));
        assertRgb(254, 0, 0, frame.getPixel(3, 1));
        // the frame's top-left corner lands on the top-right corner of the turned frame
        Matrix turn = shadowOf(upright).getCreatedFromMatrix();
        RectF bounds = new RectF(0, 0, 4, 2);
        turn.mapRect(bounds);
        float[] topLeft = {0, 0};
        turn.mapPoints(topLeft);
        assertEquals(bounds.right, topLeft[0], 1e-4);
        assertEquals(bounds.top, topLeft[1], 1e-4);
    }
}
