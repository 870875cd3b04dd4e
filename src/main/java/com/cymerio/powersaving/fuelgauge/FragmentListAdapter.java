/*
 * Feeds a ViewPager2 from a fixed list of fragments built by addFragment. createFragment returns
 * the stored instance rather than creating a new one, so fragments should be added before the
 * pager asks for its item count.
 */
package com.cymerio.powersaving.fuelgauge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
