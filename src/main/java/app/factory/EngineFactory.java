/*
 * Supplies the engine registry with a new CameraEngine built from the given Context on each create
 * call.
 */
package app.factory;

import android.content.Context;

import camera.CameraEngine;

import provider.EngineRegistry;

public final class EngineFactory implements EngineRegistry.Factory {
    @Override
    public final CameraEngine create(Context context) {
        return new CameraEngine(context);
    }
}
