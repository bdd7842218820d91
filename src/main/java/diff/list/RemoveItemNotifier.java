/*
 * Adapter action that reports one removed item at the captured position through
 * notifyItemRangeRemoved with a count of 1.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoveItemNotifier extends Lambda implements Function1 {
    public final int $position;

    public RemoveItemNotifier(int position) {
        super(1);
        $position = position;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        int i = $position;
        adapter.notifyItemRangeRemoved(i, 1);
        return kotlin.Unit.INSTANCE;
    }
}
