// Stand-in for CameraX's ImageAnalysis use case (androidx.camera:camera-core is not served), with
// the camera device behind it: the camera sees the pictures in the folder that the system property
// aq.camera.frames names (e.g. -Daq.camera.frames=DIR). Its image files are read as bitmaps in name
// order and each is handed to the analyzer, on the analyzer's executor, as a YUV_420_888
// ImageProxy; the next comes once the analyzer has closed the last one. After the last file the
// camera keeps seeing it, and files added later come next. With no property set (or no pictures in
// the folder) no frames come.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class ImageAnalysis {
    /** The system property naming the folder of camera pictures. */
    public static final String FRAMES_PROPERTY = "aq.camera.frames";
    private static final long FRAME_INTERVAL_MS = 33;

    private volatile Thread camera;

    /** Takes each camera image; the image must be closed before the next one comes. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        clearAnalyzer();
        String folder = System.getProperty(FRAMES_PROPERTY);
        if (folder == null) {
            return;
        }
        Thread thread = new Thread(() -> run(new File(folder), executor, analyzer), "CameraX stand-in");
        thread.setDaemon(true);
        camera = thread;
        thread.start();
    }

    public void clearAnalyzer() {
        Thread thread = camera;
        camera = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void run(File folder, Executor executor, Analyzer analyzer) {
        String seen = null;
        long size = -1;
        Frame frame = null;
        try {
            while (camera == Thread.currentThread()) {
                String next = nextPicture(folder, seen);
                if (next != null && !next.equals(seen)) {
                    // a picture still being written is taken once its size has held for a frame
                    long nextSize = new File(folder, next).length();
                    if (nextSize > 0 && nextSize == size) {
                        Bitmap bitmap = decode(new File(folder, next));
                        seen = next;
                        size = -1;
                        if (bitmap != null) {
                            frame = new Frame(bitmap);
                        }
                    } else {
                        size = nextSize;
                    }
                }
                if (frame != null) {
                    Frame shown = frame.copy();
                    executor.execute(() -> analyzer.analyze(shown));
                    shown.closed.await();
                }
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            // the analyzer was cleared
        }
    }

    /**
     * The picture's bytes, decoded (decodeFile would reach into FileDescriptor, which native
     * graphics can't open on the JVM); null when it can't be read.
     */
    private static Bitmap decode(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** The first picture after the one seen, in name order, or the one seen when none follows. */
    private static String nextPicture(File folder, String seen) {
        String[] names = folder.list();
        if (names == null) {
            return seen;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (seen == null || name.compareTo(seen) > 0) {
                return name;
            }
        }
        return seen;
    }

    /** One camera image: the picture's pixels as Y, U and V planes (U and V at half size). */
    private static final class Frame implements ImageProxy {
        final int width;
        final int height;
        final byte[][] data;
        final CountDownLatch closed = new CountDownLatch(1);

        Frame(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            data = new byte[][]{new byte[width * height], new byte[chromaWidth * chromaHeight], new byte[chromaWidth * chromaHeight]};
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int c = argb[y * width + x];
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    data[0][y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if (x % 2 == 0 && y % 2 == 0) {
                        int i = (y / 2) * chromaWidth + x / 2;
                        data[1][i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        data[2][i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
        }

        private Frame(Frame frame) {
            width = frame.width;
            height = frame.height;
            data = frame.data;
        }

        Frame copy() {
            return new Frame(this);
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
            return new PlaneProxy[]{plane(data[0], width), plane(data[1], (width + 1) / 2), plane(data[2], (width + 1) / 2)};
        }

        private static PlaneProxy plane(byte[] bytes, int rowStride) {
            return new PlaneProxy() {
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
                    return ByteBuffer.wrap(bytes);
                }
            };
        }
    }
}
