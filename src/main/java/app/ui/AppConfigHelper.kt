/*
 * Keeps a list of A/B config entries and an enabled switch, and answers keyed lookups by returning
 * the value of the first entry that matches the app's license key, device, version, channel and
 * stored phone details. Lookups return null until enabled is set, which lets callers fall back to
 * their own defaults, as isHighEndDevice does. It also shows an update dialog and reads a verify
 * interval from remote config.
 */
package app.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.core.ActivityBinder
import app.core.DeviceInfo
import app.core.PreferenceUtil
import app.core.getAppLabel
import app.core.getChannelName
import app.core.getVersionName
import app.core.openUrl
import app.recorder.ui.BaseActivity
import app.recorder.ui.DialogActionClickListener
import app.storage.AppStorage
import cn.garlavik.go.recorder.R
import cn.garlavik.aq.go.recorder.manager.ABConfig
import com.umeng.cconfig.UMRemoteConfig

object AppConfigHelper {

    @JvmField
    val configs = ArrayList<ABConfig>()
    @JvmField
    var enabled: Boolean = false

    /**
     * The dialog offers in-app update or the official website. Cancelling goes to
     * CancelFinishListener with the activity, and dismissing goes to DialogActionClickListener
     * with code 2.
     */
    @JvmStatic
    fun showUpdateDialog(activity: BaseActivity) {
        val builder =
                AlertDialog.Builder(activity)
                        .setTitle(getAppLabel())
                        .setMessage(R.string.dialog_need_update_message)
                        .setPositiveButton(R.string.dialog_in_app_update, null)
                        .setNegativeButton(R.string.dialog_official_website, null)
                        .setOnDismissListener(DialogActionClickListener(2, activity))
                        .setOnCancelListener(CancelFinishListener(activity))
        // Button listeners are set after showing so that clicks do not dismiss the dialog.
        builder.show().apply {
            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { AppStorage.handleActivityClick(activity) }
            getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { openUrl(activity, if (ActivityBinder.isChinese()) "http://www.recorder.example/" else "http://www.recorder.example/index_en.html") }
        }
    }

    @JvmStatic
    fun findConfigValue(key: String): String? {
        // Every identity value is gathered on each call before configs is scanned in list order,
        // so the earliest matching entry wins; an empty list or no match gives null.
        return if (enabled) {
            val cdkey = LicenseUtil.getCdkey()
            val platform = DeviceInfo.getPlatform()
            // Missing GPU info becomes empty text, so the string always keeps five pipe-separated
            // slots.
            val hardwareInfo = DeviceInfo.getHardware() +
                    " | " +
                    DeviceInfo.getDeviceCode() +
                    " | " +
                    DeviceInfo.getBrand() +
                    " | " +
                    (DeviceInfo.gpuInfo?.glVendor ?: "") +
                    " | " +
                    (DeviceInfo.gpuInfo?.glRenderer ?: "")
            val model = DeviceInfo.getModel()
            val versionName = getVersionName()
            val phoneNumber = PreferenceUtil.getString("KEY_PHONE_NUMBER")
            val deviceIds = DeviceInfo.getPlatform() +
                    " | " +
                    DeviceInfo.drmId.value +
                    " | " +
                    DeviceInfo.getAndroidId()
            val channelName = getChannelName()
            configs.firstOrNull {
                it.isMatch(
                        key,
                        cdkey,
                        platform,
                        hardwareInfo,
                        model,
                        versionName,
                        channelName,
                        phoneNumber,
                        deviceIds
                )
            }?.value
        } else {
            null
        }
    }

    @JvmStatic
    fun getVerifyIntervalMs(): Long {
        return UMRemoteConfig.getInstance().getConfigValue("VERIFY_INTERVAL")?.takeIf { it.isNotEmpty() }?.let {
            try {
                it.toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
        } ?: 3600000L
    }

    @JvmStatic
    fun isHighEndDevice(): Boolean {
        // Only the exact string "true" counts as high-end, and any other config value gives false.
        // Only a null lookup falls back to the Qualcomm Adreno check.
        return findConfigValue("HIGH_END_QCOM")?.let { it == "true" } ?: DeviceInfo.isQualcommAdreno()
    }
}
