package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import y8.l_2;

import z8.j_2;
import z8.k_2;

/**
 * Always reports a single item at position 0. No index or count is taken from the caller.
 */
public final class InsertHeadNotifier extends k_2 implements l_2 {
    public final int $index = 0;

    public InsertHeadNotifier() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        int i = $index;
        adapter.a.e(i, 1);
        return m8.k_2.a;
    }
}
