/*
 * Prepares the record-only screen. If PicodetPool is not at state 3, preload runs on the IO
 * dispatcher; once the state is 3, the pager moves to page 1 and a record confirmation dialog is
 * shown. Otherwise run returns without showing anything.
 */
package app.recorder.ui

import app.recorder.PicodetPool
import app.util.AppUtils
import cn.garlavik.go.recorder.R
import cn.garlavik.go.recorder.RecordOnlyActivity
import kotlinx.coroutines.Dispatchers

class RecordOnlyActivated(private val activity: RecordOnlyActivity) {
    suspend fun run() {
        if (PicodetPool.stateFlow.value != 3) {
            AppUtils.runWithContext(Dispatchers.IO) {
                PicodetPool.preload(activity)
            }
        }
        if (PicodetPool.stateFlow.value == 3) {
            val viewPager = activity.viewPager
            // Page 1 is selected only when it is not already current.
            if (viewPager.currentItem != 1) {
                viewPager.currentItem = 1
            }
            activity.showConfirmDialogRes(
                R.string.dialog_record_message,
                R.string.dialog_ok,
                RecordOnlyDialogListener()
            )
        }
    }
}

/** The start behind the main button's licence check: the models, the camera page, the confirm dialog. */
suspend fun RecordOnlyActivity.startActivated() = RecordOnlyActivated(this).run()
