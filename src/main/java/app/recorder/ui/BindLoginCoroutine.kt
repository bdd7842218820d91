/*
 * Calls bindCodeToId with the user id, null and empty text. A "200" reply clears the stored user
 * id, posts unbind_success and resets both views; any other reply only posts unbind_fail.
 */
package app.recorder.ui

import android.widget.TextView
import app.core.MainThreadPoster
import app.storage.AppStorage
import cn.garlavik.go.recorder.MainActivity
import cn.garlavik.go.recorder.R

suspend fun bindLogin(userId: String, nameView: TextView, actionView: TextView, activity: MainActivity) {
    val result = bindCodeToId(userId, null, "")
    if ("200" == result) {
        AppStorage.saveUserId("")
        MainThreadPoster.post(activity, R.string.unbind_success)
        nameView.text = activity.getString(R.string.user, "")
        actionView.setText(R.string.bind)
    } else {
        MainThreadPoster.post(activity, R.string.unbind_fail)
    }
}
