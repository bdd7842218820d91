package diff.list;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Notifier for updateWithDiff: sends the inserts, removals, moves and changes of a DiffUtil result
 * to the adapter.
 */
public final class DiffResultNotifier extends Lambda implements Function1 {
    public final DiffUtil.DiffResult $result;

    public DiffResultNotifier(DiffUtil.DiffResult result) {
        super(1);
        $result = result;
    }

    @Override
    public final Object invoke(Object o) {
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) o;
        Intrinsics.checkParameterIsNotNull(adapter, "$receiver");
        $result.dispatchUpdatesTo(adapter);
        return kotlin.Unit.INSTANCE;
    }
}
