/*
 * Holds only the pager it was built with. Tab positions are used directly as page indexes, so tabs
 * and adapter pages must match in order and count.
 */
package com.cymerio.powersaving.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import ui.ReselectableFragment;

/**
 * 适配ViewPager2的VTabLayout监听器
 * 选中tab时ViewPager2切换到对应页，重复选中时通知对应页的Fragment
 */
public class ViewPager2TabListener implements VTabLayoutInternal.OnTabSelectedListener {

    private final ViewPager2 viewPager;

    public ViewPager2TabListener(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(VTabLayoutInternal.Tab tab) {
        // The tab position is taken as the page index; the call is skipped when that page is
        // already current.
        if (viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(VTabLayoutInternal.Tab tab) {

    }

    @Override
    public void onTabReselected(VTabLayoutInternal.Tab tab) {
        PowerSavingLog.debug("ViewPager2OnTabSelectedListener", "onTabReselected");
        RecyclerView.Adapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentStateAdapter) {
            // Look up the fragment attached to the page's container so the one on screen is notified.
            Fragment fragment = null;
            // Only works when the pager's first child is a RecyclerView and the page has a bound
            // view holder. A page that is not laid out yields no holder, and nothing is notified.
            View child = viewPager.getChildAt(0);
            RecyclerView.ViewHolder holder = child instanceof RecyclerView
                    ? ((RecyclerView) child).findViewHolderForAdapterPosition(tab.getPosition()) : null;
            if (holder != null && holder.itemView instanceof ViewGroup
                    && ((ViewGroup) holder.itemView).getChildCount() > 0) {
                // FragmentStateAdapter hosts each page's fragment view as the first child of the
                // holder's container, so findFragment on that child resolves the page's fragment.
                fragment = FragmentManager.findFragment(((ViewGroup) holder.itemView).getChildAt(0));
            }
            if (fragment instanceof ReselectableFragment) {
                ((ReselectableFragment) fragment).onTabReselected();
            }
        }
    }
}
