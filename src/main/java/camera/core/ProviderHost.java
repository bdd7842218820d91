/*
 * Declares a Provider that builds a SurfaceManager from a context, a settings object and a set of
 * entries, and may fail with SetupException.
 */
package camera.core;

import android.content.Context;

import camera.api.SetupException;
import camera.device.SurfaceManager;

import java.util.Set;

public interface ProviderHost {
    interface Provider {
        SurfaceManager create(Context context, Object settings, Set entries) throws SetupException;
    }
}
