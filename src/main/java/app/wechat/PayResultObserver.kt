package app.wechat

import androidx.lifecycle.Observer
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Takes the one pay result that answers the order just sent, then stops observing, so an older
 * order's observer never sees a later payment.
 */
class PayResultObserver(private val onResult: (BaseResp) -> Unit) : Observer<BaseResp> {
    override fun onChanged(value: BaseResp) {
        WechatAuthHandler.payResult.removeObserver(this)
        onResult(value)
    }
}
