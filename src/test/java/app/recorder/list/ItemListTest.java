/*
 * Builds a RecyclerView through ItemRegistry.setup, backed by a DiffableList of files, and checks
 * that the rows follow the list through four changes: the first bind, a head insert sent with
 * InsertHeadNotifier, a diffed replacement, and a click that hands back the clicked file. The
 * setup callback sets the list as the registry's data source, defines one binder that writes each
 * file's name and one click handler, and registers them against the platform's simple_list_item_1
 * layout. While the view is detached the adapter reports no items; attaching it again brings the
 * rows up to date.
 */
package app.recorder.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemClickBinder;

import clicks.ItemClickContext;

import diff.list.DiffableList;
import diff.list.InsertHeadNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A RecyclerView set up the way the SGF and weight lists set theirs up, kept in step with its list. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {
    /**
     * Holds the row's text view; simple_list_item_1 gives it the id text1, which both the binder
     * and shown() look up.
     */
    static final class Row extends RecyclerView.ViewHolder {
        final TextView name;

        Row(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }

    /**
     * Runs pending main-looper work first so layout and adapter notifications have landed, then
     * reads the text of each attached child in order; only rows laid out on screen are counted,
     * which covers the few files used here.
     */
    private static List<String> shown(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    /**
     * Builds File objects from bare names; nothing is written to disk, only names and equality are
     * used, so the clicked list can be compared with files("d.sgf").
     */
    private static ArrayList<File> files(String... names) {
        ArrayList<File> files = new ArrayList<>();
        for (String name : names) {
            files.add(new File(name));
        }
        return files;
    }

    @Test
    public void rowsFollowTheListWhileItIsOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        RecyclerView recyclerView = new RecyclerView(activity);
        DiffableList<File> data = new DiffableList<>();
        data.items = files("a.sgf", "b.sgf");
        List<Object> clicked = new ArrayList<>();
        // The list is made the registry's data source before the binder is created and registered
        // against a layout id.
        ItemRegistry.setup(recyclerView, registry -> {
            registry.delegate = data;
            ItemClickBinder<File, Row> definition = new ItemClickBinder<>(registry, File.class.getName());
            // The casts give the Java lambdas the Kotlin function types these methods take.
            definition.createWithHandlers((Function1<View, Row>) Row::new, (Function3<Row, Integer, File, Unit>) (row, index, file) -> {
                row.name.setText(file.getName());
                return Unit.INSTANCE;
            });
            // The click handler records the item from the click context, so the test can tell
            // which row was tapped.
            definition.create((Function2<ItemClickContext, Integer, Unit>) (click, index) -> {
                clicked.add(click.getItem());
                return Unit.INSTANCE;
            });
            registry.register(android.R.layout.simple_list_item_1, definition);
            return Unit.INSTANCE;
        });
        screen.addView(recyclerView);
        assertEquals(Arrays.asList("a.sgf", "b.sgf"), shown(recyclerView));

        // A new record goes first (SGF list); a fresh download list replaces the rows (weights).
        data.items.add(0, new File("c.sgf"));
        // The items were changed directly, so the notifier has to be dispatched before the adapter
        // learns of the new row; the expected order c, a, b shows it went in at position 0.
        data.dispatchUpdates(new InsertHeadNotifier());
        assertEquals(Arrays.asList("c.sgf", "a.sgf", "b.sgf"), shown(recyclerView));
        // Replacing with b and d is diffed against c, a, b: a and c go, d is added and b stays.
        data.updateWithDiff(files("b.sgf", "d.sgf"), null, null);
        assertEquals(Arrays.asList("b.sgf", "d.sgf"), shown(recyclerView));
        // After the replace, child 1 is the d.sgf row, so the click should yield exactly that
        // file.
        recyclerView.getChildAt(1).performClick();
        assertEquals(files("d.sgf"), clicked);

        // Off screen the list changes without the rows; back on screen they catch up.
        screen.removeView(recyclerView);
        data.addItems(new File("e.sgf"));
        // Detached, the adapter reports zero items although the list now holds three.
        assertEquals(0, recyclerView.getAdapter().getItemCount());
        screen.addView(recyclerView);
        // Once attached again the rows catch up, and e.sgf appears after b and d.
        assertEquals(Arrays.asList("b.sgf", "d.sgf", "e.sgf"), shown(recyclerView));
    }
}
