package diff.observer;

import androidx.recyclerview.widget.RecyclerView;

import diff.list.ObservableList;
import diff.state.ItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Joins a list to the RecyclerView adapter that shows it: list.attach(observer) brings the adapter
 * up to date, and every later change of the list is run against the adapter.
 */
public class AdapterObserver implements ListObserver {
    public final ObservableList list;
    public final RecyclerView.Adapter<?> adapter;

    public AdapterObserver(ObservableList list, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void dispatch(Function1<? super RecyclerView.Adapter<?>, Unit> notifier) {
        notifier.invoke(adapter);
    }

    /** Where the adapter finds the list while the two are joined. */
    public ItemState state;
}
