/*
 * Builds an ItemClickBinder for an item type, either from a two-argument click listener or from a
 * view-setup function plus a three-argument click handler.
 */
package app.recorder.list;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemClickBinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface ItemDelegate<IT, VH extends RecyclerView.ViewHolder> {
    ItemClickBinder create(Function2 clickListener);

    ItemClickBinder createWithHandlers(Function1 viewSetup, Function3 clickHandler);
}
