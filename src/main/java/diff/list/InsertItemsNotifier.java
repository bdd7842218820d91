/*
 * Adapter action that reports items inserted starting at the captured index. The count is the
 * collection's size when the action runs, not when it was built, so changes to that collection
 * before dispatch change the reported count.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsertItemsNotifier extends Lambda implements Function1 {
    public final int $index;
    public final Collection $items;

    public InsertItemsNotifier(int index, ArrayList items) {
        super(1);
        $index = index;
        $items = items;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        int size = $items.size();
        int index = $index;

        int count = size;
        adapter.notifyItemRangeInserted(index, count);
        return kotlin.Unit.INSTANCE;
    }
}
