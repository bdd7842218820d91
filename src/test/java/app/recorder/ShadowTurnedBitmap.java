package app.recorder;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Legacy Robolectric graphics (native graphics are not built for Linux on Arm) keep no pixels in a
 * bitmap drawn through a Matrix, as the camera frame is when it is turned upright. This shadow
 * draws them: each pixel of the new bitmap is the source pixel the matrix maps onto it.
 */
@Implements(value = Bitmap.class, isInAndroidSdk = false)
public class ShadowTurnedBitmap extends ShadowLegacyBitmap {
    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        if (matrix == null || matrix.isIdentity()) {
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        int w = Math.round(bounds.width()), h = Math.round(bounds.height());
        Matrix back = new Matrix();
        matrix.invert(back);
        float[] m = new float[9];
        back.getValues(m);
        int[] source = new int[width * height];
        src.getPixels(source, 0, width, x, y, width, height);
        int[] pixels = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                float px = bounds.left + i + 0.5f, py = bounds.top + j + 0.5f;
                int sx = (int) Math.floor(m[0] * px + m[1] * py + m[2]);
                int sy = (int) Math.floor(m[3] * px + m[4] * py + m[5]);
                if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
                    pixels[j * w + i] = source[sy * width + sx];
                }
            }
        }
        Bitmap turned = Bitmap.createBitmap(w, h, src.getConfig());
        turned.setPixels(pixels, 0, w, 0, 0, w, h);
        return turned;
    }
}
