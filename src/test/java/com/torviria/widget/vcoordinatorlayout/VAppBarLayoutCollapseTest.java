package com.torviria.widget.vcoordinatorlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A coordinator with an app bar (a 300 px collapsing toolbar layout that scrolls and exits until its
 * 100 px minimum height, holding a parallax backdrop) above a nested scroll view: scrolling the
 * content up collapses the bar by the scrolled distance, down to the 200 px scroll range; the
 * content follows the bar's bottom and the backdrop moves at half speed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VAppBarLayoutCollapseTest {

    @Test
    public void scrollingContentCollapsesAppBarUntilMinimumHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCoordinatorLayout coordinator = new VCoordinatorLayout(activity, null);
        VAppBarLayout appBar = new VAppBarLayout(activity, null);
        VCollapsingToolbarLayout header = new VCollapsingToolbarLayout(activity, null);
        header.setMinimumHeight(100);
        View backdrop = new View(activity);
        VCollapsingToolbarLayout.LayoutParams backdropParams = new VCollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        backdropParams.setCollapseMode(2); // parallax
        header.addView(backdrop, backdropParams);
        VAppBarLayout.LayoutParams headerParams = new VAppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        headerParams.setScrollFlags(1 | 2); // scroll | exitUntilCollapsed
        appBar.addView(header, headerParams);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        NestedScrollView content = new NestedScrollView(activity);
        content.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new VScrollingViewBehavior());
        coordinator.addView(content, contentParams);
        activity.setContentView(coordinator);
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 1080, 2000);

        assertEquals(200, appBar.getTotalScrollRange());
        assertEquals(300, content.getTop());

        int[] consumed = new int[2];
        assertTrue(content.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        content.dispatchNestedPreScroll(0, 150, consumed, null, ViewCompat.TYPE_TOUCH);
        assertEquals(150, consumed[1]);
        assertEquals(-150, appBar.getCurrentOffset());
        assertEquals(150, content.getTop());
        // The parallax backdrop moves down by half the scroll.
        assertEquals(75, backdrop.getTop());
        assertFalse(appBar.isCollapsed());

        // Only the remaining 50 px of range are taken; the bar stops at its minimum height.
        consumed = new int[2];
        content.dispatchNestedPreScroll(0, 120, consumed, null, ViewCompat.TYPE_TOUCH);
        assertEquals(50, consumed[1]);
        assertEquals(-200, appBar.getCurrentOffset());
        assertEquals(100, content.getTop());
        assertTrue(appBar.isCollapsed());
    }

    @Test
    public void childAddedWithFrameParamsKeepsItsMarginsAndGravity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCollapsingToolbarLayout header = new VCollapsingToolbarLayout(activity, null);
        View badge = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(10, 20, 30, 40);
        header.addView(badge, params);
        header.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, 300, 300);

        // Bottom right corner, inset by the right and bottom margins.
        assertEquals(300 - 30 - 100, badge.getLeft());
        assertEquals(300 - 40 - 50, badge.getTop());
    }
}
