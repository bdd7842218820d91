/*
 * Maps each item of state.list to a view type by its class name through
 * registry.indexMaps.typeIds, then uses that view type to pick the layout to inflate and the
 * ItemClickBinder that creates the holder, binds it and handles its clicks. The list is read from
 * state at each call, so the adapter keeps no copy of it.
 */
package app.recorder.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemClickBinder;

import clicks.ItemClickContext;

import diff.state.ItemState;

/**
 * The adapter a list setup puts on its RecyclerView: each item's row comes from the definition
 * registered for the item's class, and the rows are those of the attached list.
 */
public final class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ItemRegistry registry;
    public final ItemState state;

    public ItemListAdapter(ItemRegistry registry, ItemState state) {
        this.registry = registry;
        this.state = state;
    }

    @Override
    public int getItemCount() {
        return state.list == null ? 0 : state.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The key is the exact class name, so a subclass of a registered item class does not
        // match; an item with no definition fails here before any row is inflated.
        String typeKey = state.list.get(position).getClass().getName();
        Integer viewType = registry.indexMaps.typeIds.get(typeKey);
        if (viewType == null) {
            throw new IllegalStateException("No item definition for " + typeKey);
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(registry.indexMaps.layoutIds.get(viewType), parent, false);
        final ItemClickBinder binder = registry.indexMaps.binders.get(viewType);
        final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) binder.viewHolderCreator.invoke(view);
        if (binder.clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not when the holder is created, because
                    // the holder is reused for other rows; NO_POSITION comes while the row is
                    // being removed or the data is changing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && state.list != null) {
                        binder.clickListener.invoke(new ItemClickContext(state.list.get(position)), position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemClickBinder binder = registry.indexMaps.binders.get(holder.getItemViewType());
        if (binder.viewBinder != null) {
            binder.viewBinder.invoke(holder, position, state.list.get(position));
        }
    }
}
