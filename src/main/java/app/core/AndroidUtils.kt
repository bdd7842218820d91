package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import cn.garlavik.go.recorder.AhQApplication

/** A string of the app's resources, in the app's language. */
fun getString(id: Int): String = AhQApplication.InstanceHolder.getInstance().getString(id)

fun getFormattedString(id: Int, vararg args: Any?): String =
    AhQApplication.InstanceHolder.getInstance().getString(id, *args)

fun getStringArray(id: Int): Array<String> =
    AhQApplication.InstanceHolder.getInstance().resources.getStringArray(id)

/** The activity a context stands for, looking through wrappers, or null. */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

/** True while the activity is neither finishing nor destroyed. */
fun isActivityAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
