/*
 * Each subclass pairs one phone maker with a string resource for its tip and an ordered list of
 * settings components, and DefaultHelper gives a generic tip with no components. The context is
 * exposed to Java as a plain field, and nothing here reads it. Nothing here checks whether a
 * listed component exists on the device.
 */
package helper

import android.content.Context
import cn.garlavik.go.recorder.R

/**
 * Where a phone maker keeps the setting that lets the app start by itself and run in the
 * background: the tip that explains it, and the settings pages (package, activity) to try in turn.
 */
abstract class BatteryHelper(@JvmField val context: Context) {
    /**
     * A resource id from R.string rather than text, so it still has to be resolved, for example
     * with context.getString.
     */
    abstract fun getAutoStartTipRes(): Int

    /**
     * Each pair is (package name, activity class name), listed in the order to try; an empty list
     * means no page is known.
     */
    abstract fun getAutoStartComponents(): List<Pair<String, String>>
}

class HuaweiHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_huawei

    /**
     * The startup manager page comes first and the protected-apps page second.
     */
    override fun getAutoStartComponents() = listOf(
        "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
        "com.huawei.systemmanager" to "com.huawei.systemmanager.optimize.process.ProtectActivity"
    )
}

class XiaomiHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_xiaomi

    override fun getAutoStartComponents() = listOf(
        "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity"
    )
}

class OppoHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_oppo

    /**
     * Entries are tried first to last, so both com.coloros.safecenter pages come before the
     * com.oppo.safe one.
     */
    override fun getAutoStartComponents() = listOf(
        "com.coloros.safecenter" to "com.coloros.safecenter.permission.startup.StartupAppListActivity",
        "com.coloros.safecenter" to "com.coloros.safecenter.startupapp.StartupAppListActivity",
        "com.oppo.safe" to "com.oppo.safe.permission.startup.StartupAppListActivity"
    )
}

class VivoHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_vivo

    /**
     * The two entries sit in different packages, so each pair names its own package.
     */
    override fun getAutoStartComponents() = listOf(
        "com.iqoo.secure" to "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
        "com.vivo.permissionmanager" to "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
    )
}

class SamsungHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_samsung

    override fun getAutoStartComponents() = listOf(
        "com.samsung.android.lool" to "com.samsung.android.sm.ui.battery.BatteryActivity",
        "com.samsung.android.sm_cn" to "com.samsung.android.sm.ui.ram.AutoRunActivity"
    )
}

class DefaultHelper(context: Context) : BatteryHelper(context) {
    override fun getAutoStartTipRes() = R.string.rt_auto_start_tip_default

    /**
     * With no page to open, the tip is all that is left to show.
     */
    override fun getAutoStartComponents() = emptyList<Pair<String, String>>()
}
