package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recorder.list.ItemDelegate;
import app.recorder.list.ItemRegistry;

import clicks.ItemClickContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * One kind of list item (items of the class named typeKey): how its row's view holder is made
 * and filled, and what a click on the row does.
 */
public final class ItemClickBinder<IT, VH extends RecyclerView.ViewHolder> implements ItemDelegate<IT, VH> {
    public final ItemRegistry registry;
    public final String typeKey;
    public Function1<View, VH> viewHolderCreator;
    public Function3<VH, Integer, IT, ?> viewBinder;
    public Function2<ItemClickContext, Integer, ?> clickListener;

    public ItemClickBinder(ItemRegistry registry, String typeKey) {
        this.registry = registry;
        this.typeKey = typeKey;
    }

    @Override
    public ItemClickBinder create(Function2 clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public ItemClickBinder createWithHandlers(Function1 viewSetup, Function3 clickHandler) {
        this.viewHolderCreator = viewSetup;
        this.viewBinder = clickHandler;
        return this;
    }
}
