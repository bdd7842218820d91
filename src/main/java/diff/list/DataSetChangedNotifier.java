package diff.list;

import androidx.recyclerview.widget.RecyclerView;

import y8.l_2;

import z8.j_2;
import z8.k_2;

public final class DataSetChangedNotifier extends k_2 implements l_2 {
    /**
     * Shared instance used by attach and by full replacement in updateWithDiff. It carries no
     * position data.
     */
    public static final DataSetChangedNotifier INSTANCE = new DataSetChangedNotifier(1);

    public DataSetChangedNotifier(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.e_2 adapter = (RecyclerView.e_2) o;
        j_2.g(adapter, "$receiver");
        adapter.a.b();
        return m8.k_2.a;
    }
}
