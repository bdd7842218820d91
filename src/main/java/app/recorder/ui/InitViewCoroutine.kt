/*
 * Chooses the start-up path from the stored cdkey, which is read on the IO dispatcher. With no
 * cdkey, the app runs the auth check. Otherwise it opens the login info dialog in a new coroutine.
 */
package app.recorder.ui

import app.ui.DeviceVerifier
import app.ui.LicenseUtil
import app.util.AppUtils
import cn.garlavik.go.recorder.MainActivity
import kotlinx.coroutines.Dispatchers

class InitViewCoroutine(private val activity: MainActivity) {

    suspend operator fun invoke() {
        val cdkey = AppUtils.runWithContext(Dispatchers.IO) {
            LicenseUtil.getCdkey()
        }
        // An empty cdkey takes the auth path: the start time is stamped first, and the recording
        // flag and device check wait for the verify callback.
        if ((cdkey as String).isEmpty()) {
            activity.recordStartTime = System.currentTimeMillis()
            activity.authHelper.verify {
                activity.isRecording = true
                DeviceVerifier.verifyDevice()
            }
        } else {
            // A launch is used rather than a direct call, so this coroutine ends without waiting
            // for the dialog's own suspension.
            AppUtils.launchCoroutine(
                activity,
                block = { LoginInfoDialogCoroutine(activity)() }
            )
        }
    }
}
