/*
 * Adapter action that reports items inserted from the captured index, with the count taken from
 * the array length when it runs. For example, index 5 and three items notify positions 5 to 7.
 */
package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InsertArrayNotifier extends Lambda implements Function1 {
    public final int $index;
    public final Object[] $items;

    public InsertArrayNotifier(int index, Object[] items) {
        super(1);
        $index = index;
        $items = items;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        int length = $items.length;
        int index = $index;
        int count = length;
        adapter.notifyItemRangeInserted(index, count);
        return kotlin.Unit.INSTANCE;
    }
}
