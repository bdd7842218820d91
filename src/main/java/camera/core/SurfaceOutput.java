/*
 * A PendingSurface whose Surface is given up front, so provideSurface needs no waiting and hands
 * that surface back through ImmediateFutures.of.
 */
package camera.core;

import android.util.Size;
import android.view.Surface;

import async.ResultFuture;
import futures.ImmediateFutures;

public final class SurfaceOutput extends PendingSurface {
    public final Surface surface;

    /**
     * Leaves size and format to PendingSurface's no-argument constructor.
     */
    public SurfaceOutput(Surface surface) {
        super();
        this.surface = surface;
    }

    public SurfaceOutput(Surface surface, Size size, int format) {
        // Passes format before size, the reverse of this constructor's own parameter order.
        super(format, size);
        this.surface = surface;
    }

    @Override
    public final ResultFuture<Surface> provideSurface() {
        return ImmediateFutures.of(surface);
    }
}
