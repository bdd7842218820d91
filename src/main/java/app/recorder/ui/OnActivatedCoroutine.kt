/*
 * Runs when activation succeeds. It preloads the detection models on the IO dispatcher unless
 * their state is already 3. Once the state is 3, it moves the pager to page 1 and asks for
 * confirmation to start recording.
 */
package app.recorder.ui

import app.recorder.PicodetPool
import app.util.AppUtils
import cn.garlavik.go.recorder.PlayWithAIActivity
import cn.garlavik.go.recorder.R
import kotlinx.coroutines.Dispatchers

private class OnActivatedCoroutine(private val activity: PlayWithAIActivity) {

    suspend operator fun invoke() {
        if ((PicodetPool.stateFlow.value as Number).toInt() != 3) {
            AppUtils.runWithContext(Dispatchers.IO) {
                PicodetPool.preload(activity)
            }
        }

        // The state is read again after the preload. If the state is still not 3, the method
        // returns without switching the page or showing the dialog.
        if ((PicodetPool.stateFlow.value as Number).toInt() == 3) {
            // The page is set only when it differs, so a redundant page change is avoided.
            if (activity.viewPager.currentItem != 1) {
                activity.viewPager.currentItem = 1
            }
            activity.showConfirmDialogRes(
                R.string.dialog_record_message,
                R.string.dialog_ok,
                ConfirmClickListener()
            )
        }
    }
}

/** The start behind the main button's licence check: the models, the camera page, the confirm dialog. */
suspend fun PlayWithAIActivity.startActivated() = OnActivatedCoroutine(this)()
