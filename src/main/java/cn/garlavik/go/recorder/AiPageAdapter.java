package cn.garlavik.go.recorder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages come from the activity's pageSources list, so the adapter holds no copy of its own.
 */
public final class AiPageAdapter extends FragmentStateAdapter {
    public AiPageAdapter(PlayWithAIActivity playWithAIActivity, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.activity = playWithAIActivity;
    }

    public final PlayWithAIActivity activity;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Count and fragments read the same list. If the list changes without the adapter being
        // notified, the count and positions stop matching.
        List pageSources = activity.getPageSources();
        return pageSources.size();
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int i) {
        // Position i must be below the current list size, or get throws.
        return (Fragment) activity.getPageSources().get(i);
    }
}
