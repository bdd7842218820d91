/*
 * Shows SGF files in a two-column grid. bindViews registers File rows with the item_sgf layout and
 * SgfItemSetup, using dataSource as the list's item source. It then launches the refresh coroutine
 * that fills the list. prependFile puts a new file at the top, notifies the list through
 * dataSource and scrolls to it.
 */
package app.recorder.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActivityBinder;
import app.recorder.list.ItemRegistry;
import app.ui.adapter.ItemClickBinder;
import app.util.AppUtils;
import cn.garlavik.go.recorder.R;
import diff.list.DiffableList;
import diff.list.InsertHeadNotifier;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.File;
import java.util.ArrayList;

public final class SgfListFragment extends BaseFragment {
    public static final int defaultMode = 0;
    /**
     * The same DiffableList is given to the registry as its delegate, so changes to items here are
     * what the RecyclerView shows.
     */
    public final DiffableList dataSource;
    public RecyclerView listView;

    public SgfListFragment() {
        ArrayList<File> data = new ArrayList<>();
        DiffableList<File> diffableList = new DiffableList<>();
        // The list starts empty; rows only appear after the refresh or prependFile.
        diffableList.items = new ArrayList<>(data);
        this.dataSource = diffableList;
    }

    @Override
    public final View createContentView(LayoutInflater inflater) {
        return ActivityBinder.inflate(requireContext(), R.layout.fragment_sgf);
    }

    @Override
    public final void bindViews(final View view) {
        this.listView = (RecyclerView) view.findViewById(R.id.sgf_list);
        RecyclerView recyclerView = this.listView;
        // If the layout has no sgf_list view, no adapter is set up, but the refresh below is still
        // launched.
        if (recyclerView != null) {
            ItemRegistry.setup(recyclerView, obj -> {
                ItemRegistry registry = (ItemRegistry) obj;
                // Two spans, orientation 1 (vertical), not reversed.
                registry.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2, 1, false));
                DiffableList diffableList = this.dataSource;
                registry.delegate = diffableList;
                // The definition is keyed by the File class name, so File items in dataSource are
                // drawn with item_sgf.
                ItemClickBinder itemDefinition = new ItemClickBinder<>(registry, File.class.getName());
                new SgfItemSetup(view, this).invoke(itemDefinition);
                registry.register(R.layout.item_sgf, itemDefinition);
                return Unit.INSTANCE;
            });
        }
        // Refresh is launched after the registry is set up, so loaded items have a row type to
        // draw with.
        AppUtils.launchCoroutine(this, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> SgfRefreshCoroutineKt.refresh(this, continuation));
    }

    public final void prependFile(File file) {
        DiffableList diffableList = this.dataSource;
        diffableList.getClass();
        // A file the refresh already listed stays where it is.
        if (diffableList.items.contains(file)) return;
        diffableList.items.add(0, file);
        // InsertHeadNotifier tells the list the change is one insert at position 0, matching the
        // add just made.
        diffableList.dispatchUpdates(new InsertHeadNotifier());
        RecyclerView recyclerView = this.listView;
        if (recyclerView != null) {
            // Scrolling to the top keeps the new file in view.
            recyclerView.scrollToPosition(0);
        }
    }
}
