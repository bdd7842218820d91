/*
 * Registry factory that builds a new CameraService from the context, configuration and device
 * filter on each call. An InitException from the constructor reaches the caller unchanged.
 */
package app.factory;

import android.content.Context;

import camera.CameraService;

import capture.DeviceFilter;
import capture.InitException;

import camera.core.CameraRegistry;
import provider.ServiceConfig;

public final class ServiceFactory implements CameraRegistry.Factory {
    @Override
    public final CameraService create(Context context, ServiceConfig config, DeviceFilter filter) throws InitException {
        return new CameraService(context, config, filter);
    }
}
