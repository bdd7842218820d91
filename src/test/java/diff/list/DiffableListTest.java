/*
 * Drives a DiffableList over a bare RecyclerView adapter whose item count is the list's size.
 * Every notification the adapter sends is recorded as text in events and replayed on shown, a
 * mirror of the rows a RecyclerView would hold. Additions before attach must be silent. After
 * attach through AdapterObserver, additions, notifier dispatches and updateWithDiff must give the
 * expected events and rows, and detach silences the list again.
 */
package diff.list;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import diff.observer.AdapterObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** DiffableList keeps a RecyclerView adapter in step with its items. */
public class DiffableListTest {
    /** The adapter's view of the list: kept items, "+" for inserted rows, "*" for changed rows. */
    private final List<String> shown = new ArrayList<>();
    /**
     * One entry per notification, such as "insert 4+2" for two rows inserted at position 4.
     */
    private final List<String> events = new ArrayList<>();
    private DiffableList<String> list;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Before
    public void setUp() {
        list = new DiffableList<>();
        list.items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // No RecyclerView hosts this adapter, so no view holder is ever asked for; only
                // notifications are exercised.
                throw new UnsupportedOperationException();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full refresh rebuilds the mirror from the list's current items, so after it
                // shown holds real values rather than markers.
                events.add("changed");
                shown.clear();
                shown.addAll(list.items);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("change " + start + "+" + count);
                for (int i = start; i < start + count; i++) {
                    shown.set(i, "*");
                }
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("insert " + start + "+" + count);
                for (int i = 0; i < count; i++) {
                    shown.add(start, "+");
                }
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("remove " + start + "+" + count);
                for (int i = 0; i < count; i++) {
                    shown.remove(start);
                }
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                events.add("move " + from + ">" + to);
                // Moves a single row; count is not used.
                shown.add(to, shown.remove(from));
            }
        });
    }

    @Test
    public void addsAndNotifiesOnlyWhileAttached() {
        list.addItems("d");
        assertEquals(Arrays.asList(), events);
        // Attaching sends a full refresh, so shown becomes a, b, c, d, including the "d" that was
        // added silently before.
        list.attach(new AdapterObserver(list, adapter));
        list.addItems("e", "f");
        list.addAll(new ArrayList<>(Arrays.asList("g")));
        list.items.add(0, "z");
        // The items are changed directly and each notifier only reports the change: the head
        // insert gives "insert 0+1", removing at 2 gives "remove 2+1" and changing 1 gives "change
        // 1+1".
        list.dispatchUpdates(new InsertHeadNotifier());
        list.items.remove(2);
        list.dispatchUpdates(new RemoveItemNotifier(2));
        list.dispatchUpdates(new ChangeItemNotifier(1));
        assertEquals(Arrays.asList("changed", "insert 4+2", "insert 6+1", "insert 0+1", "remove 2+1", "change 1+1"), events);
        // Traced from a, b, c, d: inserting 2 at 4 gives a, b, c, d, +, +; inserting 1 at 6 adds a
        // third +; inserting at 0 gives +, a, b, c, d, +, +, +; removing at 2 drops b; changing 1
        // marks a as *.
        assertEquals(Arrays.asList("+", "*", "c", "d", "+", "+", "+"), shown);
        list.detach();
        list.addItems("h");
        // Still six events, so the addition after detach sends nothing.
        assertEquals(6, events.size());
    }

    @Test
    public void updateWithDiffSendsTheDifference() {
        list.attach(new AdapterObserver(list, adapter));
        // Drops the "changed" from attaching; shown still mirrors a, b, c.
        events.clear();
        // Items are the same when their first letters match; contents when the whole text does.
        list.updateWithDiff(new ArrayList<>(Arrays.asList("c", "a2", "x", "y")),
                (kotlin.jvm.functions.Function2<Object, Object, Boolean>) (o, n) -> ((String) o).charAt(0) == ((String) n).charAt(0),
                (kotlin.jvm.functions.Function2<Object, Object, Boolean>) (o, n) -> o.equals(n));
        // The new list replaces the items as given, in its own order.
        assertEquals(Arrays.asList("c", "a2", "x", "y"), list.items);
        // "c" is kept (moved to the front), "a" became "a2" (same item, changed), "b" went, "x", "y" came.
        assertEquals(Arrays.asList("c", "*", "+", "+"), shown);
        // Without comparison functions the whole list is refreshed.
        events.clear();
        // With both comparison functions null, the only notification is one full refresh, which
        // rebuilds shown as q.
        list.updateWithDiff(new ArrayList<>(Arrays.asList("q")), null, null);
        assertEquals(Arrays.asList("changed"), events);
        assertEquals(Arrays.asList("q"), shown);
    }
}
