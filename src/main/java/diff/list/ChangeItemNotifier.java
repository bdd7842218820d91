package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import y8.l_2;

import z8.j_2;
import z8.k_2;

/**
 * Reports exactly one item at the given position, with a null payload.
 */
public final class ChangeItemNotifier extends k_2 implements l_2 {
    public final int $position;

    public ChangeItemNotifier(int position) {
        super(1);
        $position = position;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        int i = $position;
        adapter.a.d(i, 1, null);
        return m8.k_2.a;
    }
}
