/*
 * Configures a RecyclerView from a caller's block and keeps its adapter in step with an observable
 * list. The block registers binders, which register turns into view types in ViewTypeMaps, and it
 * sets delegate. Setup then builds one ItemState, shares it between a new ItemListAdapter and an
 * AdapterObserver on delegate, and ties attach and detach actions to the view's window state.
 */
package app.recorder.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.registry.ViewTypeMaps;
import app.ui.adapter.ItemClickBinder;
import diff.list.ObservableList;
import diff.observer.AdapterObserver;
import diff.state.ItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.Map;

public final class ItemRegistry {
    /**
     * Called once by setup, after the block, to make the single ItemState that the adapter and
     * observer share.
     */
    public final ItemStateFactory factory;
    /**
     * Expected to be set inside the setup block; setup reads it only once, after the block
     * returns, to build the AdapterObserver.
     */
    public ObservableList<?> delegate;
    /**
     * Holds three maps, all filled by register: view type to layout id, binder type key to view
     * type, and view type to binder.
     */
    public final ViewTypeMaps indexMaps;
    public final RecyclerView recyclerView;

    public ItemRegistry(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.indexMaps = new ViewTypeMaps();
        this.factory = ItemStateFactory.instance;
    }

    // Gives the binder the next view type after the highest one in use.
    public final void register(int layoutId, ItemClickBinder binder) {
        ViewTypeMaps indexMaps = this.indexMaps;
        ItemClickBinder castBinder = binder;
        Map layoutIds = (Map) indexMaps.layoutIds;
        Iterable keys = layoutIds.keySet();
        Iterator iterator = keys.iterator();
        Comparable max;
        if (!iterator.hasNext()) {
            max = null;
        } else {
            max = (Comparable) iterator.next();
            while (iterator.hasNext()) {
                Comparable next = (Comparable) iterator.next();
                if (max.compareTo(next) < 0) {
                    max = next;
                }
            }
        }
        Integer maxViewType = (Integer) max;
        int viewType;
        if (maxViewType != null) {
            viewType = maxViewType;
        } else {
            viewType = 0;
        }
        // Example: with view types 1 and 2 in use, max is 2 and the new type is 3; with none, max
        // is null, so the first type is 1 and 0 is never handed out.
        viewType++;
        layoutIds.put(viewType, layoutId);
        Map typeIds = (Map) indexMaps.typeIds;
        Integer boxedViewType = viewType;
        // A second binder with the same typeKey repoints that key to the new view type; the
        // entries under the earlier type stay in layoutIds and binders.
        typeIds.put(castBinder.typeKey, boxedViewType);
        ((Map) indexMaps.binders).put(viewType, binder);
    }

    /**
     * Sets up the RecyclerView as block configures it (its data source, one definition per item
     * class, the layout manager, linear by default). The data source is attached, and kept in step
     * with the rows, while the RecyclerView is attached to a window.
     */
    public static ItemRegistry setup(RecyclerView recyclerView, Function1<? super ItemRegistry, Unit> block) {
        final ItemRegistry registry = new ItemRegistry(recyclerView);
        // The block runs first, so every register call and the delegate assignment happen before
        // the adapter and observer are built.
        block.invoke(registry);
        ItemState state = (ItemState) registry.factory.invoke();
        ItemListAdapter adapter = new ItemListAdapter(registry, state);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(adapter);
        AdapterObserver observer = new AdapterObserver(registry.delegate, adapter);
        observer.state = state;
        final ItemAttachAction onAttach = new ItemAttachAction(observer);
        final ItemDetachAction onDetach = new ItemDetachAction(observer);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                onAttach.invoke(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                onDetach.invoke(view);
            }
        });
        // The listener fires only on later changes, so a view that is already in a window gets
        // attached here.
        if (recyclerView.isAttachedToWindow()) {
            onAttach.invoke(recyclerView);
        }
        return registry;
    }
}
