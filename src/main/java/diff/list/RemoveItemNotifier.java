package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import y8.l_2;

import z8.j_2;
import z8.k_2;

/**
 * Reports exactly one item removed at the given position. A multi-item removal needs one notifier
 * per item.
 */
public final class RemoveItemNotifier extends k_2 implements l_2 {
    public final int $position;

    public RemoveItemNotifier(int position) {
        super(1);
        $position = position;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        int i = $position;
        adapter.a.f(i, 1);
        return m8.k_2.a;
    }
}
