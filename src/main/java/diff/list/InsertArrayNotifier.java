package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import y8.l_2;

import z8.j_2;
import z8.k_2;

/**
 * Notifier for addItems. The index is the size before the add and the count is the array length,
 * e.g. 3 and 2 cover positions 3 and 4.
 */
public final class InsertArrayNotifier extends k_2 implements l_2 {
    public final int $index;
    public final Object[] $items;

    public InsertArrayNotifier(int index, Object[] items) {
        super(1);
        $index = index;
        $items = items;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        int length = $items.length;
        int index = $index;
        int count = length;
        adapter.a.e(index, count);
        return m8.k_2.a;
    }
}
