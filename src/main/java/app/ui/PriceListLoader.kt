/*
 * Shows a loading message and fetches price configurations. On success it adds a header item and
 * then every configuration to the list; a null or empty result leaves the list untouched and shows
 * a failure message.
 */
package app.ui

import android.widget.TextView
import app.core.getString
import app.recorder.ui.getPriceConfigs
import cn.garlavik.go.recorder.R
import diff.list.ObservableList

/**
 * 加载价格列表
 */
suspend fun priceListLoader(priceView: TextView, priceList: ObservableList<Any>) {
    priceView.text = getString(R.string.price_list_loading)
    val priceConfigs = getPriceConfigs()
    if (priceConfigs.isNullOrEmpty()) {
        priceView.text = getString(R.string.price_list_load_fail)
        return
    }
    priceView.text = getString(R.string.only_support_wechat_pay)
    priceList.addItems(AuthHelper.Header())
    priceList.addAll(ArrayList(priceConfigs))
}
