/*
 * Item click handler for a price row: if WechatApi reports the app is not installed it posts the
 * install_wechat message, otherwise it sends an auth request whose callback is a PurchaseCallback
 * for the clicked PriceConfig and the cleaned input text.
 */
package app.ui;

import android.widget.EditText;

import app.core.MainThreadPoster;
import app.wechat.WechatApi;
import app.wechat.WechatAuthHandler;
import clicks.ItemClickContext;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.util.response.PriceConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class WeChatPayClick extends Lambda<Unit> implements Function2<ItemClickContext, Integer, Unit> {
    public final EditText $input;
    public final AuthHelper this$0;

    public WeChatPayClick(EditText editText, AuthHelper authHelper) {
        super(2);
        this.$input = editText;
        this.this$0 = authHelper;
    }

    public Unit invoke(ItemClickContext $this$onClick, Integer index) {
        if (!WechatApi.api.isWXAppInstalled()) {
            MainThreadPoster.post(this.this$0.activity, R.string.install_wechat);
        } else {
            // Line breaks are removed before trimming, so " ab\r\ncd " becomes "abcd".
            new WechatAuthHandler(this.this$0.new PurchaseCallback((PriceConfig) $this$onClick.getItem(), StringsKt.trim(StringsKt.replace(StringsKt.replace(this.$input.getText().toString(), "\n", "", false), "\r", "", false)).toString())).sendAuthRequest();
        }
        return Unit.INSTANCE;
    }
}
