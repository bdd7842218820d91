/*
 * Adapter action that reports the whole data set as changed. DiffableList uses the shared INSTANCE
 * when an observer attaches and when the list is replaced without diffing.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DataSetChangedNotifier extends Lambda implements Function1 {
    public static final DataSetChangedNotifier INSTANCE = new DataSetChangedNotifier(1);

    public DataSetChangedNotifier(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        adapter.notifyDataSetChanged();
        return kotlin.Unit.INSTANCE;
    }
}
