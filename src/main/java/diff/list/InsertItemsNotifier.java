package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import y8.l_2;

import z8.j_2;
import z8.k_2;

/**
 * Notifier for addAll. The count is read from the collection when invoked, not when created, so
 * later changes to it affect the count.
 */
public final class InsertItemsNotifier extends k_2 implements l_2 {
    public final int $index;
    public final Collection $items;

    public InsertItemsNotifier(int index, ArrayList items) {
        super(1);
        $index = index;
        $items = items;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        int size = $items.size();
        int index = $index;

        int count = size;
        adapter.a.e(index, count);
        return m8.k_2.a;
    }
}
