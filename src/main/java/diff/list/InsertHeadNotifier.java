/*
 * Adapter action that reports a single item inserted at position 0. The index is fixed, so it
 * always describes an insert at the head.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsertHeadNotifier extends Lambda implements Function1 {
    public final int $index = 0;

    public InsertHeadNotifier() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        int i = $index;
        adapter.notifyItemRangeInserted(i, 1);
        return kotlin.Unit.INSTANCE;
    }
}
