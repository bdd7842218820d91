/*
 * Declares camera controls for flash, still captures, sensor bounds, capture callbacks and the
 * session option set, on top of BasicControl. DEFAULT implements all of them as no-ops: setters
 * and callback calls do nothing, and calls that return a future answer at once through
 * ImmediateFutures.of without touching a camera.
 */
package camera.core;

import android.graphics.Rect;

import async.ResultFuture;
import camera.api.BasicControl;
import camera.api.FocusRequest;
import camera.result.FocusResult;
import futures.ImmediateFutures;

import java.util.Collections;
import java.util.List;

public interface CameraControl extends BasicControl {
    void setFlashMode(int flashMode);

    ResultFuture submitStillCaptures(int captureMode,
                                     int flashType,
                                     List configs);

    Rect getSensorRect();

    void addCaptureCallback(SessionSetup.Builder callback);

    void clearCaptureCallbacks();

    OptionSet getSessionConfig();

    void setSessionConfig(OptionSet sessionConfig);

    CameraControl DEFAULT = new CameraControl() {
        @Override
        public void setFlashMode(int flashMode) {}

        @Override
        public ResultFuture<Void> cancelFocus() {
            return ImmediateFutures.of(null);
        }

        @Override
        public ResultFuture<Void> setZoomRatio(float zoomRatio) {
            return ImmediateFutures.of(null);
        }

        @Override
        public ResultFuture<FocusResult> startFocus(FocusRequest state) {
            // Focus is reported with a FocusResult built from false.
            return ImmediateFutures.of(new FocusResult(false));
        }

        @Override
        public ResultFuture submitStillCaptures(int captureMode, int flashType, List configs) {
            // Still captures yield an empty list whatever configs are requested.
            return ImmediateFutures.of(Collections.emptyList());
        }

        @Override
        public Rect getSensorRect() {
            // An empty Rect, with all edges at 0.
            return new Rect();
        }

        @Override
        public void addCaptureCallback(SessionSetup.Builder callback) {}

        @Override
        public void clearCaptureCallbacks() {}

        @Override
        public OptionSet getSessionConfig() {
            // No session option set exists here, so callers receive null.
            return null;
        }

        @Override
        public void setSessionConfig(OptionSet sessionConfig) {}
    };

    interface UpdateListener {
    }

    final class CameraControlException extends Exception {
    }
}
