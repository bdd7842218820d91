/*
 * Feeds the activity's pager item list to a ViewPager2. Both the page count and each page are read
 * from getPagerItems() on every call, so changes to that list must be matched by notifications to
 * the adapter.
 */
package cn.garlavik.go.recorder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class PlayOnThirdPartyPagerAdapter extends FragmentStateAdapter {
    public final PlayOnThirdPartyActivity activity;

    public PlayOnThirdPartyPagerAdapter(PlayOnThirdPartyActivity activity, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.activity = activity;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final int getItemCount() {
        // An empty list gives an empty pager.
        return this.activity.getPagerItems().size();
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int position) {
        // Each item must be a Fragment, or the cast throws ClassCastException; an out-of-range
        // position throws from the list.
        return (Fragment) this.activity.getPagerItems().get(position);
    }
}
