/*
 * Read and change operations for a list that notifies an attached ListObserver. Only one observer
 * is attached at a time, through attach and detach.
 */
package diff.list;

import java.util.ArrayList;

import diff.observer.ListObserver;

public interface ObservableList<IT> {
    public abstract void addAll(ArrayList items);

    public abstract void addItems(IT... items);

    public abstract void attach(ListObserver observer);

    public abstract void detach();

    public abstract IT get(int index);

    public abstract boolean isEmpty();

    public abstract int size();
}
