/*
 * Shared bind callback that fills a ProductViewHolder from a PriceConfig with its name, expiry and
 * price, leaving the index unused; a nonzero expiry such as 30 becomes the argument of the day
 * string.
 */
package app.ui;

import app.core.AndroidUtilsKt;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.util.response.PriceConfig;
import app.codec.CodecUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class PriceConfigBinder extends Lambda<Unit> implements Function3<AuthHelper.ProductViewHolder, Integer, PriceConfig, Unit> {
    public static final PriceConfigBinder INSTANCE = new PriceConfigBinder(3);

    public PriceConfigBinder(int i) {
        super(i);
    }

    public Unit invoke(AuthHelper.ProductViewHolder $this$onBind, Integer index, PriceConfig item) {
        $this$onBind.getName().setText(item.getName());
        // An expiry of 0 days means the purchase never expires
        $this$onBind.getExpiry().setText(item.getExpiry() == 0 ? AndroidUtilsKt.getString(R.string.forever) : AndroidUtilsKt.getFormattedString(R.string.day, Integer.valueOf(item.getExpiry())));
        // The fee is divided by 100 as a float before CodecUtil.format(2, ...), so a fee of 1990
        // reaches it as 19.9 and the result fills the fee string.
        $this$onBind.getPrice().setText(AndroidUtilsKt.getFormattedString(R.string.fee, CodecUtil.format(2, ((float) item.getFee()) / 100.0f)));
        return Unit.INSTANCE;
    }
}
