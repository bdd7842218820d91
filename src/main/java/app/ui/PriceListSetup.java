/*
 * Sets up an ItemRegistry for the price list: it points the registry at the data source, then
 * registers two item types, a header keyed by AuthHelper.Header's class name and a price row keyed
 * by PriceConfig's class name, each with its own layout.
 */
package app.ui;

import android.widget.EditText;

import app.recorder.list.ItemRegistry;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.util.response.PriceConfig;
import diff.list.DiffableList;
import diff.list.ObservableList;
import app.ui.adapter.ItemClickBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PriceListSetup extends Lambda<Unit> implements Function1<ItemRegistry, Unit> {
    public final ObservableList<Object> $dataSource;
    public final EditText $input;
    public final AuthHelper this$0;

    public PriceListSetup(DiffableList diffableList, EditText editText, AuthHelper authHelper) {
        super(1);
        this.$dataSource = diffableList;
        this.$input = editText;
        this.this$0 = authHelper;
    }

    public Unit invoke(ItemRegistry $this$setup) {
        $this$setup.delegate = this.$dataSource;
        HeaderItemBinder $this$setup$iv = HeaderItemBinder.INSTANCE;
        // Each item type follows the same order: build an ItemClickBinder for the class name, let
        // a setup callback configure it, then register it under a layout, so the delegate is fully
        // configured when it is registered.
        ItemClickBinder tempDelegate$iv = new ItemClickBinder<>($this$setup, AuthHelper.Header.class.getName());
        $this$setup$iv.invoke(tempDelegate$iv);
        $this$setup.register(R.layout.item_price_config_header, tempDelegate$iv);
        PriceItemSetup $this$setup$iv2 = new PriceItemSetup(this.$input, this.this$0);
        ItemClickBinder tempDelegate$iv2 = new ItemClickBinder<>($this$setup, PriceConfig.class.getName());
        $this$setup$iv2.invoke(tempDelegate$iv2);
        $this$setup.register(R.layout.item_price_config, tempDelegate$iv2);
        return Unit.INSTANCE;
    }
}
