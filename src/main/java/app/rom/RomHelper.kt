/*
 * Maps the device brand to a Vendor and builds the matching BatteryHelper for it. The result of
 * getVendor can be passed straight to createVendorHelper. It also reports whether the app is
 * exempt from battery optimisation.
 */
package app.rom

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PowerManager
import java.util.Locale
import helper.BatteryHelper
import helper.DefaultHelper
import helper.HuaweiHelper
import helper.OppoHelper
import helper.SamsungHelper
import helper.VivoHelper
import helper.XiaomiHelper
import vendor.Vendor

object RomHelper {

    /**
     * Build.BRAND is lowercased with Locale.ROOT so the match does not depend on the device
     * locale. For example "HONOR" becomes "honor" and maps to HUAWEI, and any unlisted brand maps
     * to OTHERS.
     */
    @JvmStatic
    fun getVendor(): Vendor = when (Build.BRAND.lowercase(Locale.ROOT)) {
        "huawei", "honor" -> Vendor.HUAWEI
        "xiaomi" -> Vendor.XIAOMI
        "oppo" -> Vendor.OPPO
        "vivo" -> Vendor.VIVO
        "samsung" -> Vendor.SAMSUNG
        else -> Vendor.OTHERS
    }

    /**
     * OTHERS and any other unmatched vendor fall to DefaultHelper.
     */
    @JvmStatic
    fun createVendorHelper(application: Application, vendor: Vendor): BatteryHelper =
        when (vendor) {
            Vendor.HUAWEI -> HuaweiHelper(application)
            Vendor.XIAOMI -> XiaomiHelper(application)
            Vendor.OPPO -> OppoHelper(application)
            Vendor.VIVO -> VivoHelper(application)
            Vendor.SAMSUNG -> SamsungHelper(application)
            else -> DefaultHelper(application)
        }

    /**
     * Returns true when this package is on the PowerManager whitelist for battery optimisations.
     */
    @JvmStatic
    fun isBatteryOptimizationIgnored(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)

}
