package com.torviria.widget.tabs.internal;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binds a tab layout to a ViewPager2: one tab per page, configured by the TabConfigurationStrategy callback; the
 * indicator follows the page scroll, and selecting a tab moves the pager.
 */
public class TabLayoutMediator {
    private final VTabLayoutInternal tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy configurer;
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;

    public TabLayoutMediator(VTabLayoutInternal tabLayout, ViewPager2 viewPager, TabConfigurationStrategy configurer) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.configurer = configurer;
    }

    /**
     * Attaches: fills the tabs from the pager's adapter and keeps both in step. The adapter must
     * be set first.
     */
    public void attach() {
        // A second attach throws. The flag is set only after the adapter check, so an attach that
        // failed for want of an adapter can be tried again.
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int scrollState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the pager only while it is dragged or settling. Selection
                // state is left alone (false), so the tab texts do not switch halfway through a
                // drag.
                if (scrollState == ViewPager2.SCROLL_STATE_DRAGGING || scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
                    tabLayout.setScrollPosition(position, positionOffset, false, true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // This check ends the loop: selecting a tab calls setCurrentItem, which reports
                // onPageSelected for the same position. The count check skips pages whose tabs
                // have not been rebuilt yet.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        });
        // Any adapter change, whatever its range, rebuilds every tab.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                populateTabsFromPagerAdapter();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                populateTabsFromPagerAdapter();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                populateTabsFromPagerAdapter();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                populateTabsFromPagerAdapter();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                populateTabsFromPagerAdapter();
            }
        });
        populateTabsFromPagerAdapter();
        // The indicator snaps to the current page without animation, and the tab views take their
        // selected state.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0f, true, true);
    }

    private void populateTabsFromPagerAdapter() {
        // The rebuild is silent: removeAllTabs and addTab(false) call no listener. Only the
        // selectTab below notifies, which sends setCurrentItem to the page already shown.
        tabLayout.removeAllTabs();
        int count = adapter.getItemCount();
        for (int k = 0; k < count; k++) {
            VTabLayoutInternal.Tab tab = tabLayout.newTab();
            configurer.onConfigureTab(tab, k);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            // After pages are removed, the pager's item can lie past the last tab. For example, 5
            // pages cut to 3 with item 4 selects tab 2.
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            tabLayout.selectTab(tabLayout.getTabAt(current));
        }
    }

    /** Sets up the tab of a page. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(VTabLayoutInternal.Tab tab, int position);
    }
}
