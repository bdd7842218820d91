package diff.observer;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What an ObservableList is attached to: it hands each change, as a notifier, to the adapter that
 * shows the list.
 */
public interface ListObserver {
    void dispatch(Function1<? super RecyclerView.Adapter<?>, Unit> notifier);
}
