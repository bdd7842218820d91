package app.recorder.list;

import androidx.recyclerview.widget.RecyclerView;

import app.registry.ViewTypeMaps;
import app.storage.AppStorage;
import app.ui.adapter.ItemClickBinder;
import diff.list.ObservableList;

import java.util.Iterator;
import java.util.Map;

public final class ItemRegistry {
    public final ItemStateFactory factory;
    public ObservableList<?> delegate;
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
        ItemClickBinder castBinder = AppStorage.castBinder(binder);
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
        viewType++;
        layoutIds.put(viewType, layoutId);
        Map typeIds = (Map) indexMaps.typeIds;
        Integer boxedViewType = viewType;
        typeIds.put(castBinder.typeKey, boxedViewType);
        ((Map) indexMaps.binders).put(viewType, binder);
    }
}
