/*
 * Builds a vertical layout with a tab strip above a two-page ViewPager2 and binds them with
 * TabLayoutMediator, whose callback titles each tab from a fixed array. It then lays the screen
 * out at an exact 1080 by 1920. The checks run in order: the tabs created, their titles, widths
 * and first selection; then a tab click that must move the pager; then a pager move that must move
 * the tab selection back. Each step starts from the state the previous one left, so reordering
 * them changes what is being tested.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.internal.TabLayoutMediator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ranking tabs of the main screen: a tab strip bound to a ViewPager2 the way the screen binds
 * it (TabLayoutMediator with a title callback, fixed tab mode).
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagerBindingTest {

    @Test
    public void tabsFollowPagerAndSelectPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final VTabLayoutInternal tabLayout = new VTabLayoutInternal(activity, null, 0, 0);
        ViewPager2 pager = new ViewPager2(activity);
        // The adapter is in place before the mediator attaches, so there is a count of 2 to create
        // tabs from.
        pager.setAdapter(new PageAdapter(2));
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The pager gets a fixed 400 px height under the strip, which only wraps its content.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        final String[] titles = {"Hourly", "Usage"};
        // onConfigureTab runs once for each adapter position, 0 and 1 here, so titles needs at
        // least as many entries as getItemCount or the lookup throws.
        new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(VTabLayoutInternal.Tab tab, int position) {
                tab.setText(titles[position]);
            }
        }).attach();
        // The mode is set after attach but before the measure pass, so the widths checked below
        // come from it.
        tabLayout.setTabMode(1);
        // The exact 1080 px width is what the 540 check rests on: two tabs sharing 1080 px get
        // 1080 / 2 = 540 each.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Usage", tabLayout.getTabAt(1).view.getTextView().getText().toString());
        assertEquals(0, tabLayout.getSelectedTabPosition());
        // fixed mode shares the width
        assertEquals(540, tabLayout.getTabAt(1).view.getWidth());

        // The click selects tab 1, which the mediator turns into a page change; idling lets the
        // pager finish its posted work before the page is read.
        tabLayout.getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabLayout.getSelectedTabPosition());

        // Passing false skips the smooth scroll, so the page changes at once and the mediator can
        // move the selection back within one idle.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabLayout.getSelectedTabPosition());
    }

    /**
     * Each page is an empty FrameLayout that fills the pager, and binding does nothing, because
     * only the page count matters to the tabs.
     */
    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        PageAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
