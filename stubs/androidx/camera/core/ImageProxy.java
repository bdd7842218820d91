// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core is not served): a camera image
// of width x height pixels in planes (YUV_420_888: Y, U, V), with the members the project calls.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    /** One plane of the image: its bytes, the bytes from one row to the next and from one pixel to the next. */
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }
}
