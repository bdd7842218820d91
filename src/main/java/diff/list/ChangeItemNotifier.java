/*
 * Adapter action that reports one changed item at the captured position through
 * notifyItemRangeChanged with a count of 1. The null payload asks RecyclerView for a full rebind
 * of that item.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChangeItemNotifier extends Lambda implements Function1 {
    public final int $position;

    public ChangeItemNotifier(int position) {
        super(1);
        $position = position;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        int i = $position;
        adapter.notifyItemRangeChanged(i, 1, null);
        return kotlin.Unit.INSTANCE;
    }
}
