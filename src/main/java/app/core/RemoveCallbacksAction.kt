package app.core

import android.view.View

/** On a cancelled wait, takes the runnable it posted back off the view's queue. */
class RemoveCallbacksAction(private val view: View, private val runnable: Runnable) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        view.removeCallbacks(runnable)
    }
}
