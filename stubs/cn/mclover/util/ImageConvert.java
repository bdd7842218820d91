// Stand-in for cn.mclover.util.ImageConvert (a native YUV converter, not served): the same
// YUV_420_888 to ARGB_8888 conversion in plain Java, with the fixed-point BT.601 formula of the
// TensorFlow Android demo whose signature it shares. Each output int is 0xAARRGGBB.
package cn.mclover.util;

public final class ImageConvert {
    public static final ImageConvert INSTANCE = new ImageConvert();

    private static final int MAX_CHANNEL_VALUE = 262143;

    private ImageConvert() {
    }

    /**
     * Fills output (width x height pixels, or a quarter of that with halfSize, every second pixel
     * of every second row) from the three planes; u and v are read at half resolution with the
     * given row and pixel strides.
     */
    public void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int[] output, int width, int height,
                                        int yRowStride, int uvRowStride, int uvPixelStride, boolean halfSize) {
        int step = halfSize ? 2 : 1;
        int out = 0;
        for (int y = 0; y + step - 1 < height; y += step) {
            int yRowStart = yRowStride * y;
            int uvRowStart = uvRowStride * (y >> 1);
            for (int x = 0; x + step - 1 < width; x += step) {
                int uvOffset = uvRowStart + (x >> 1) * uvPixelStride;
                output[out++] = yuvToRgb(yData[yRowStart + x] & 0xff, uData[uvOffset] & 0xff, vData[uvOffset] & 0xff);
            }
        }
    }

    private static int yuvToRgb(int y, int u, int v) {
        y = Math.max(0, y - 16);
        u -= 128;
        v -= 128;
        int r = 1192 * y + 1634 * v;
        int g = 1192 * y - 833 * v - 400 * u;
        int b = 1192 * y + 2066 * u;
        r = Math.min(MAX_CHANNEL_VALUE, Math.max(0, r));
        g = Math.min(MAX_CHANNEL_VALUE, Math.max(0, g));
        b = Math.min(MAX_CHANNEL_VALUE, Math.max(0, b));
        return 0xff000000 | (r << 6) & 0xff0000 | (g >> 2) & 0xff00 | (b >> 10) & 0xff;
    }
}
