/*
 * Configures the ItemDelegate for PriceConfig rows: PriceViewHolderFactory builds the holder,
 * PriceConfigBinder fills it, and a WeChatPayClick holding the input field and AuthHelper is
 * passed to create.
 */
package app.ui;

import android.widget.EditText;

import app.recorder.list.ItemDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriceItemSetup extends Lambda<Unit> implements Function1<ItemDelegate, Unit> {
    public final EditText $input;
    public final AuthHelper this$0;

    public PriceItemSetup(EditText editText, AuthHelper authHelper) {
        super(1);
        this.$input = editText;
        this.this$0 = authHelper;
    }

    public Unit invoke(ItemDelegate $this$withItem) {
        $this$withItem.createWithHandlers(PriceViewHolderFactory.INSTANCE, PriceConfigBinder.INSTANCE);
        $this$withItem.create(new WeChatPayClick(this.$input, this.this$0));
        return Unit.INSTANCE;
    }
}
