/*
 * A list that feeds a RecyclerView adapter. Each change is made to items first, then a Function1
 * that calls the matching adapter notify method is passed to the attached AdapterObserver. With no
 * observer attached, changes still apply to the list but no notification is sent, and attaching
 * later triggers one full refresh. The notifier classes in this package are the functions it
 * dispatches.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;

import diff.callback.DiffCallback;
import diff.observer.AdapterObserver;
import diff.observer.ListObserver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class DiffableList<IT> implements ObservableList<IT> {
    /**
     * The field is replaced, not changed in place, by updateWithDiff, so references to the old
     * list stop reflecting updates.
     */
    public java.util.List items = new ArrayList();
    public AdapterObserver observer;

    @Override
    public final void addAll(ArrayList newItems) {
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        // The size is read before adding, so it is the index of the first new item. With 3 items
        // and 2 added, the adapter is told about an insert at 3 with a count of 2.
        int itemCount = items.size();
        items.addAll(newItems);
        dispatchUpdates(new InsertItemsNotifier(itemCount, newItems));
    }

    @Override
    public final void addItems(IT... newItems) {
        int itemCount = items.size();
        items.addAll(kotlin.collections.ArraysKt.asList(newItems));
        dispatchUpdates(new InsertArrayNotifier(itemCount, newItems));
    }

    @Override
    public final void attach(ListObserver obs) {
        // A second attach is ignored while an observer is attached. Call detach first to switch
        // observers.
        if (observer != null) {
            return;
        }
        observer = (AdapterObserver) obs;
        dispatchUpdates(DataSetChangedNotifier.INSTANCE);
    }

    public final void dispatchUpdates(Function1<? super RecyclerView.Adapter<?>, Unit> notifier) {
        AdapterObserver obsLocal = observer;
        if (obsLocal != null) {
            obsLocal.dispatch(notifier);
        }
    }

    @Override
    public final void detach() {
        observer = null;
    }

    public final void updateWithDiff(ArrayList newItems, Function2 areItemsTheSame, Function2 areContentsTheSame) {
        // An empty current list or a missing comparator skips diffing and replaces everything with
        // a full refresh.
        if (items.isEmpty() || areItemsTheSame == null || areContentsTheSame == null) {
            items = kotlin.collections.CollectionsKt.toMutableList(newItems);
            dispatchUpdates(DataSetChangedNotifier.INSTANCE);
            return;
        }
        java.util.List oldItems = items;
        // toMutableList makes a new list, so later changes to the caller's newItems do not reach
        // items.
        java.util.List fresh = kotlin.collections.CollectionsKt.toMutableList(newItems);
        items = fresh;
        DiffCallback callback = new DiffCallback(oldItems, fresh, areItemsTheSame, areContentsTheSame);

        // DiffUtil compares the old and new lists with the two comparators. DiffResultNotifier
        // then applies the result to the adapter.
        DiffUtil.DiffResult calcResult = DiffUtil.calculateDiff(callback);

        Function1 notifier = new DiffResultNotifier(calcResult);
        dispatchUpdates(notifier);
    }

    @Override
    public final IT get(int index) {
        // An index out of range throws from the underlying list, and the cast is unchecked.
        return (IT) items.get(index);
    }

    @Override
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public final int size() {
        return items.size();
    }
}
