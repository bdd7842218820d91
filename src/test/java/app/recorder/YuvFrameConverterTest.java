package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
     * clockwise to 2x4: the frame's left (white) half on top.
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
        assertRgb(254, 254, 254, upright.getPixel(0, 0));
        assertRgb(254, 254, 254, upright.getPixel(1, 1));
        assertRgb(254, 0, 0, upright.getPixel(0, 2));
        assertRgb(254, 0, 0, upright.getPixel(1, 3));
    }
}
