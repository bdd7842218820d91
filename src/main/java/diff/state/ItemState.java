package diff.state;

import diff.list.ObservableList;
import diff.observer.AdapterObserver;

/**
 * The list an adapter shows while its RecyclerView is attached, and the observer joining the two;
 * both null while detached.
 */
public final class ItemState {
    public ObservableList list;
    public AdapterObserver observer;
}
