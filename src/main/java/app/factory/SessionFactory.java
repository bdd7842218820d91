/*
 * Provider that constructs a CameraSession for each request. It converts an UnavailableException
 * from the constructor into an InitException wrapping it, so callers handle a single failure type.
 */
package app.factory;

import android.content.Context;

import java.util.Set;

import camera.CameraSession;

import capture.InitException;
import capture.UnavailableException;

import camera.core.ProviderHost;

public final class SessionFactory implements ProviderHost.Provider {
    @Override
    public final CameraSession create(Context context, Object obj, Set set) throws InitException {
        try {
            return new CameraSession(context, obj, set);
        } catch (UnavailableException e) {
            throw new InitException(e);
        }
    }
}
