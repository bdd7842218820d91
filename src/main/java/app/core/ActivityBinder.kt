package app.core

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.garlavik.go.recorder.AhQApplication
import java.util.Locale

/**
 * Layout and language helpers the screens share.
 */
object ActivityBinder {
    private val DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /** Inflates a layout with no parent. */
    @JvmStatic
    fun inflate(context: Context, layout: Int): View = LayoutInflater.from(context).inflate(layout, null)

    /** True when the app's resources are in Chinese. */
    @JvmStatic
    fun isChinese(): Boolean =
        AhQApplication.InstanceHolder.getInstance().resources.configuration.locales[0].language ==
            Locale.CHINESE.language

    /** The filings (registration) text is shown to users of the Chinese app. */
    @JvmStatic
    val showFilings: Boolean
        get() = isChinese()

    /** A number from 0 to 99 in Chinese numerals, as the speech says it: 16 is 十六, 20 is 二十. */
    @JvmStatic
    fun formatNumber(number: Int): String {
        if (number < 10) {
            return DIGITS[number]
        }
        val tens = if (number / 10 == 1) "" else DIGITS[number / 10]
        val ones = if (number % 10 == 0) "" else DIGITS[number % 10]
        return tens + "十" + ones
    }

    /**
     * The per-screen hook the WeChat callback screens call in onStart once their window exists.
     * What the original did there is not in this checkout; it does nothing.
     */
    @JvmStatic
    fun bind(activity: Activity) {
    }
}
