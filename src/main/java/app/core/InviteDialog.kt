/*
 * Shows an invite dialog that first fills its code and reward counts from cached preferences, then
 * refreshes them by reading the license on Dispatchers.IO and passing it to inviteCode. Its click
 * handlers copy the code, copy a formatted invite text, or share the installed APK through a
 * chooser; the last two dismiss the dialog first and send an analytics event. The layout is
 * inflated as a field so init can wire up its views before onCreate attaches it.
 */
package app.core

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import app.analytics.AnalyticsEvent
import app.recorder.ui.BaseActivity
import app.recorder.ui.inviteCode
import app.ui.LicenseUtil
import cn.garlavik.go.recorder.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class InviteDialog(activity: BaseActivity) : Dialog(activity, R.style.Dialog_Alert) {
    private val contentView: View =
        ActivityBinder.inflate(activity, R.layout.dialog_invite_friends)

    init {
        val code = contentView.findViewById<TextView>(R.id.invite_code)!!
        // Starts from the cached code; the coroutine at the end of init overwrites both this text
        // and the preference once a valid result arrives.
        code.text =
            getFormattedString(R.string.invite_code, PreferenceUtil.getString("KEY_INVITE_CODE"))
        code.setThrottledClickListener { _ ->
            val ctx = activity.getSystemService(Context.CLIPBOARD_SERVICE)
            // getSystemService can return null, in which case the tap does nothing and nothing is
            // posted.
            if (ctx != null) {
                val clipboard = ctx as ClipboardManager
                val clip = ClipData.newPlainText(
                    "Invitation code",
                    PreferenceUtil.getString("KEY_INVITE_CODE")
                )
                clipboard.setPrimaryClip(clip)
                MainThreadPoster.post(activity, R.string.copied)
            }
        }
        val info = contentView.findViewById<TextView>(R.id.invite_info)!!
        // Both counts default to 0 when nothing is cached yet, so a first open shows zeros until
        // the refresh below completes.
        info.text = getFormattedString(
            R.string.invite_info,
            PreferenceUtil.prefs.getInt("KEY_INVITE_COUNT", 0),
            PreferenceUtil.prefs.getInt("KEY_INVITE_AWARD", 0)
        )
        contentView.findViewById<View>(R.id.copy_link)!!
            .setThrottledClickListener { _ ->
                dismiss()
                AnalyticsEvent().apply { eventId = "3016" }.send()
                val ctx = activity.getSystemService(Context.CLIPBOARD_SERVICE)
                if (ctx != null) {
                    val clipboard = ctx as ClipboardManager
                    val clip = ClipData.newPlainText(
                        "Invitation text",
                        getFormattedString(
                            R.string.invite_text,
                            PreferenceUtil.getString("KEY_INVITE_CODE")
                        )
                    )
                    clipboard.setPrimaryClip(clip)
                    MainThreadPoster.post(activity, R.string.copied)
                }
            }
        contentView.findViewById<View>(R.id.share_apk)!!.setThrottledClickListener { _ ->
            dismiss()
            AnalyticsEvent().apply { eventId = "3017" }.send()
            // Any exception from the APK lookup, Uri creation or startActivity is swallowed, so a
            // failed share just leaves the dialog closed.
            try {
                val intent = Intent(Intent.ACTION_SEND)
                val apkPath: String =
                    activity.packageManager.getApplicationInfo(activity.packageName, 0).sourceDir
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri = FileProvider.getUriForFile(
                        activity, activity.packageName, File(
                            apkPath
                        )
                    )
                    intent.type = "*/*"
                } else {
                    uri = Uri.fromFile(File(apkPath))
                    intent.type = "*/*"
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(Intent.EXTRA_TEXT, getAppLabel())
                activity.startActivity(Intent.createChooser(intent, getAppLabel()))
            } catch (ignored: Exception) {
                // Sharing failures are ignored
            }
        }
        // After withContext returns, execution is back in the launching coroutine's context, where
        // the views are updated.
        activity.launch {
            // No license no refer code
            val license =
                withContext(Dispatchers.IO) { LicenseUtil.readLicense() }.getOrNull(2) as String?
            if (license.isNullOrEmpty()) {
                // A license list without a third element, or an empty string there, stops here and
                // leaves the cached values on screen.
                return@launch
            }
            val result = inviteCode(license)
            // Only a result whose first element is "200" is applied; a null result or any other
            // value keeps the cached text.
            if (result != null && result.first == "200") {
                val response = result.second
                // A null response still passes: the code is stored as an empty string and both
                // counts as 0, replacing the cache.
                val inviteCode = response?.inviteCode ?: ""
                PreferenceUtil.putString("KEY_INVITE_CODE", inviteCode)
                code.text =
                    getFormattedString(R.string.invite_code, inviteCode)
                val invited = response?.invited ?: 0
                val award = response?.award ?: 0
                PreferenceUtil.putInt(invited, "KEY_INVITE_COUNT")
                PreferenceUtil.putInt(award, "KEY_INVITE_AWARD")
                info.text = getFormattedString(R.string.invite_info, invited, award)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun show() {
        val activity = findActivity(context)
        // Does nothing when findActivity finds no activity or isActivityAlive rejects it.
        if (activity == null || !isActivityAlive(activity)) {
            return
        }
        super.show()
        val window = window
        if (window != null) {
            window.setDimAmount(0.6f)
            val lp = window.attributes
            // Set after super.show(), so onCreate has already set the content; the width is 75% of
            // the full screen width, e.g. 1080 px gives 810.
            lp.width = (Resources.getSystem().displayMetrics.widthPixels * 0.75f).toInt()
            window.attributes = lp
        }
    }
}
