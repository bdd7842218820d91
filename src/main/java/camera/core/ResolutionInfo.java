/*
 * Abstract accessors for a camera's preview, smallest and largest sizes, and for several maps from
 * Integer keys to sizes.
 */
package camera.core;

import android.util.Size;

import java.util.Map;

public abstract class ResolutionInfo {
    public abstract Size getPreviewSize();

    public abstract Map<Integer, Size> getSupportedSizes();

    public abstract Size getMaxSize();

    public abstract Size getMinSize();

    public abstract Map<Integer, Size> getSizesByFormat();

    public abstract Map<Integer, Size> getHighResolutionSizes();

    public abstract Map<Integer, Size> getRecordSizes();
}
