/*
 * Ties the floating window's show and dismiss events to the board and the camera. On show, a
 * BoardUiListener for the owner's board view is attached to the overlay game controller, and a
 * CameraController is started on the floating camera service, with frames routed to
 * CameraFrameHandler. On dismiss, that listener is detached, the board is reset, the connector is
 * stopped if it is running, and the window's last x and y are saved to preferences. Both callbacks
 * need boardView initialised on the owner, and onShow also needs the service instance and
 * cameraPreview, or a Kotlin uninitialised-property exception is thrown.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.WindowManager;

import androidx.camera.view.PreviewView;

import camera.CameraController;
import app.core.PreferenceUtil;
import app.recorder.Connector;
import app.window.FloatWindow;
import app.game.BoardUiListener;
import app.game.GameController;
import app.recorder.ui.SharedFlowHolder;
import cn.garlavik.aq.go.recorder.util.camera.FloatingCameraXService;
import cn.garlavik.lib.go.board.BoardView;

import kotlin.jvm.internal.Intrinsics;

public final class FloatingBoardListener implements FloatWindow.Listener {
    public final BoardStatusController owner;

    public FloatingBoardListener(BoardStatusController appController) {
        this.owner = appController;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final void onShow() {
        BoardStatusController appController = this.owner;
        Connector connector = appController.connector;
        BoardView boardView = appController.boardView;
        if (boardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("boardView");
            throw null;
        }
        // Set on each show and cleared in onDismiss, so board updates reach the view only while
        // the window is shown.
        connector.state.overlay.gameController.boardListener = new BoardUiListener(boardView);
        FloatingCameraXService instance = FloatingCameraXService.instance;
        if (instance == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sContext");
            throw null;
        }
        PreviewView previewView = appController.cameraPreview;
        if (previewView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraPreview");
            throw null;
        }
        // Each show builds a new CameraController, whose frames go to a CameraFrameHandler bound
        // to the same owner.
        new CameraController(appController.$application, instance, previewView, new CameraFrameHandler(appController)).startCamera();
    }

    @Override
    public final void onDismiss() {
        BoardStatusController appController = this.owner;
        Connector connector = appController.connector;
        BoardView boardView = appController.boardView;
        if (boardView != null) {
            GameController gameController = connector.state.overlay.gameController;
            gameController.boardListener = null;
            gameController.resetBoard();
            // Only a running connector is disabled, stopped, and has the shared counter set to 3.
            if (this.owner.connector.state.running) {
                this.owner.connector.setEnabled(false);
                this.owner.connector.stop();
                SharedFlowHolder.counter.setValue(3);
            }
            FloatWindow floatWindow = this.owner.floatWindow;
            WindowManager.LayoutParams layoutParams = null;
            int y = 0;
            // A missing window or missing layout params stores 0, so dismissing before params
            // exist saves x = 0.
            int x = (floatWindow == null || (layoutParams = floatWindow.layoutParams) == null) ? 0 : layoutParams.x;
            // putInt takes the value first and the key second.
            PreferenceUtil.putInt(x, "KEY_FLOAT_MAIN_X");
            FloatWindow floatWindow2 = this.owner.floatWindow;
            if (!(floatWindow2 == null || (layoutParams = floatWindow2.layoutParams) == null)) {
                y = layoutParams.y;
            }
            // y falls back to 0 under the same rule as x.
            PreferenceUtil.putInt(y, "KEY_FLOAT_MAIN_Y");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("boardView");
        throw null;
    }
}
