/*
 * Starts the camera only after the fragment's preview view has run a runnable posted to it. The
 * coroutine suspends until that runnable resumes it, then calls startCamera on the fragment's
 * controller.
 */
package app.recorder.ui

import app.core.RemoveCallbacksAction
import app.core.ResumeRunnable
import camera.CameraController
import kotlinx.coroutines.suspendCancellableCoroutine

class CameraPreviewCoroutine(private val fragment: CameraFragment) {

    suspend operator fun invoke() {
        val preview = fragment.cameraPreview
        // Wait until the preview view has processed a posted runnable
        suspendCancellableCoroutine<Unit> { continuation ->
            preview.post(ResumeRunnable(continuation).also {
                // On cancellation, a RemoveCallbacksAction built from the preview and this same
                // runnable is registered, so the handler refers to the exact object that was
                // posted.
                continuation.invokeOnCancellation(
                    RemoveCallbacksAction(
                        preview,
                        it
                    )
                )
            })
        }

        (fragment.cameraController.value as CameraController).startCamera()
    }
}
