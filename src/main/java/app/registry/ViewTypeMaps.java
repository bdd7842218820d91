package app.registry;

import app.ui.adapter.ItemClickBinder;

import java.util.HashMap;

/** A list's view types: the layout and the binder of each, and the view type of each item class. */
public final class ViewTypeMaps {
    public final HashMap<Integer, Integer> layoutIds = new HashMap<>();
    public final HashMap<String, Integer> typeIds = new HashMap<>();
    public final HashMap<Integer, ItemClickBinder> binders = new HashMap<>();
}
