package common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Android helpers the screens share: sizes, picked files, activity results and QQ groups.
 */
object AndroidHelper {
    /** Device pixels for a size in dp. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The display name and size in bytes of a content uri; null and -1 when it tells none. */
    @JvmStatic
    fun queryFileInfo(context: Context, uri: Uri): Pair<String?, Long> {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                val name = if (nameIndex >= 0) cursor.getString(nameIndex) else null
                val size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getLong(sizeIndex) else -1L
                return Pair(name, size)
            }
        }
        return Pair(null, -1L)
    }

    /**
     * Starts an activity for its result and hands the result to the handler as (request code,
     * result code, data), through a headless fragment the activity holds meanwhile.
     */
    @JvmStatic
    fun startForResult(
        activity: FragmentActivity, intent: Intent, requestCode: Int,
        handler: (Int, Int, Intent?) -> Unit
    ) {
        val fragment = ResultFragment()
        fragment.handler = handler
        activity.supportFragmentManager.beginTransaction().add(fragment, "startForResult").commitNow()
        fragment.startActivityForResult(intent, requestCode)
    }

    /** Opens QQ at the group with this key; false when QQ is not installed. */
    @JvmStatic
    fun openScheme(activity: Activity, key: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    class ResultFragment : Fragment() {
        var handler: ((Int, Int, Intent?) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
            handler?.invoke(requestCode, resultCode, data)
        }
    }
}
