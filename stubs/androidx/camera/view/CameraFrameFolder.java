// Part of the CameraX stand-in (see LifecycleCameraController): the pictures in a folder, read in
// file-name order as the camera's frames (the last one again and again), and a picture turned into
// the frame a phone camera's sensor gives: landscape, YUV_420_888 (Y, U, V planes, BT.601 limited
// range), so that turning it a quarter clockwise shows the picture upright again.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class CameraFrameFolder {
    private final File[] files;
    private int index;
    private Bitmap last;

    CameraFrameFolder(String folder) {
        File[] found = new File(folder).listFiles((dir, name) -> {
            String lower = name.toLowerCase();
            return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".webp") || lower.endsWith(".bmp");
        });
        files = found == null ? new File[0] : found;
        Arrays.sort(files);
    }

    /** The next picture, upright; after the last file, the last picture again; null for none. */
    Bitmap next() {
        while (index < files.length) {
            Bitmap picture = BitmapFactory.decodeFile(files[index++].getPath());
            if (picture != null) {
                last = picture;
                break;
            }
        }
        return last;
    }

    /** The centre 1/ratio of the picture, enlarged back to its size. */
    static Bitmap zoom(Bitmap picture, float ratio) {
        if (ratio <= 1f) {
            return picture;
        }
        int w = Math.max(2, Math.round(picture.getWidth() / ratio));
        int h = Math.max(2, Math.round(picture.getHeight() / ratio));
        Bitmap centre = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(centre, picture.getWidth(), picture.getHeight(), true);
    }

    /** The sensor's view of an upright picture: a portrait picture is turned a quarter anticlockwise. */
    static Frame toSensorFrame(Bitmap upright) {
        Bitmap sensor = upright;
        if (upright.getHeight() > upright.getWidth()) {
            Matrix turn = new Matrix();
            turn.postRotate(-90);
            sensor = Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), turn, true);
        }
        int width = sensor.getWidth() & ~1;
        int height = sensor.getHeight() & ~1;
        int[] argb = new int[width * height];
        sensor.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[row * width + col];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                y[row * width + col] = (byte) clamp(16 + (66 * r + 129 * g + 25 * b + 128 >> 8));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int i = (row / 2) * (width / 2) + col / 2;
                    u[i] = (byte) clamp(128 + (-38 * r - 74 * g + 112 * b + 128 >> 8));
                    v[i] = (byte) clamp(128 + (112 * r - 94 * g - 18 * b + 128 >> 8));
                }
            }
        }
        return new Frame(width, height, new Plane(y, width), new Plane(u, width / 2), new Plane(v, width / 2));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    static final class Plane implements ImageProxy.PlaneProxy {
        private final byte[] data;
        private final int rowStride;

        Plane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data);
        }
    }

    static final class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final PlaneProxy[] planes;
        private final CountDownLatch closed = new CountDownLatch(1);

        Frame(int width, int height, PlaneProxy... planes) {
            this.width = width;
            this.height = height;
            this.planes = planes;
        }

        @Override
        public void close() {
            closed.countDown();
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        boolean awaitClosed(long millis) throws InterruptedException {
            return closed.await(millis, TimeUnit.MILLISECONDS);
        }
    }
}
