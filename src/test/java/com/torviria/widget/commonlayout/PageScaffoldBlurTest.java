/*
 * Builds a coordinator page from attributes that name its top bar, nested-scroll container, scroll
 * view and bottom bar by id, then adds views carrying those ids and drives them with synthetic
 * touches. showPage is the shared builder for the scrolling tests: it wires the ids, sets the
 * content view and idles the looper so layout has run before any assertion. The checks read the
 * top bar's divider alpha and the list's translationY. Each test builds its own activity, so no
 * state carries between them.
 */
package com.torviria.widget.commonlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.powersaving.R;
import com.torviria.widget.commonlayout.nestscroll.VCommonLayoutNSChildItemNSParent;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's page scaffold: a list in the nested-scroll child under a blurred top bar. At the
 * top of the list the bar shows no divider; once the list is dragged under the bar, it does. Pulled
 * down at its top, the list follows the finger and springs back. Under plain bars (title type 0) an
 * empty ListView lays out as well. Title type 6 shows the declared right layout in its top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PageScaffoldBlurTest {

    @Test
    public void draggingTheListUnderTheTopBarShowsItsDivider() {
        // A set-up activity gives the views a window, so setContentView inside showPage triggers a
        // real measure and layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Fifty rows of 100 px each give 5000 px of content, enough for the list to scroll under
        // the bar.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 50; }
        });
        // While the list is still at its top, the bar under title type 3 starts with its divider
        // fully transparent.
        VAppBarLayout topBar = showPage(activity, list, "3");
        assertEquals(0f, topBar.getDividerAlpha(), 0f);

        // Drag upward: down at y 400, then moves in 10 px steps from 390 to 100 (30 moves, event
        // times now+10 to now+300), so the UP at now+300 matches the last move and the finger
        // travels 300 px.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 100; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 100, 0));
        // Idling the main looper lets posted scroll and animation work finish before the divider
        // alpha is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1f, topBar.getDividerAlpha(), 0f);

        // The list returns to its top so the following pull starts where it cannot scroll further
        // down.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Downward pull from y 110 to 400 in 10 px steps (times now+10 to now+300); the list
        // cannot scroll, so the assertion below expects a translation instead.
        for (int y = 110; y <= 400; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y - 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(list.getTranslationY() > 0);   // pulled down at its top, the list follows the finger
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 400, 0));
        // Idling runs the spring-back animation to its end, so translationY is back at exactly 0.
        ShadowLooper.idleMainLooper();
        assertEquals(0f, list.getTranslationY(), 0f);   // and springs back on release
    }

    @Test
    public void anEmptyListViewUnderPlainBarsLaysOutWithoutADivider() {
        // An adapter with no items leaves the ListView empty, which must still lay out under plain
        // bars with no divider.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        VAppBarLayout topBar = showPage(activity, list, "0");
        assertEquals(0f, topBar.getDividerAlpha(), 0f);
    }

    @Test
    public void titleTypeSixShowsTheRightLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the title style's root has no id, so its secondary stub is named as the top bar
        VCommonLayoutCoordinator page = new VCommonLayoutCoordinator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.core_layout_attrs_title_type, "6")
                .addAttribute(R.attr.core_layout_attrs_right_layout, "@layout/list_item")
                .addAttribute(R.attr.coord_target_top_bar_view_id, "@id/core_common_res_ids_secondary_stub").build());
        // The check takes the title style as the page's first child and expects the right layout's
        // view to be that bar's first child, a TextView.
        VAppBarLayout titleStyle = (VAppBarLayout) page.getChildAt(0);
        assertTrue(titleStyle.getChildAt(0) instanceof TextView);
    }

    /**
     * Each attribute id must match a setId call below: title goes to the top bar, widget_frame to
     * the nest, list to the scroll view and icon to the bottom bar. Framework ids are used only
     * because they already exist.
     */
    private static VAppBarLayout showPage(Activity activity, View list, String titleType) {
        VCommonLayoutCoordinator page = new VCommonLayoutCoordinator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.core_layout_attrs_title_type, titleType)
                .addAttribute(R.attr.coord_target_top_bar_view_id, "@android:id/title")
                .addAttribute(R.attr.coord_target_nest_scroll_id, "@android:id/widget_frame")
                .addAttribute(R.attr.coord_target_scroll_view_id, "@android:id/list")
                .addAttribute(R.attr.coord_target_bottom_bar_view_id, "@android:id/icon").build());
        // A 150 px text child gives the top bar a real height for the content to sit below.
        VAppBarLayout topBar = new VAppBarLayout(activity, null);
        topBar.setId(android.R.id.title);
        topBar.addView(new TextView(activity), ViewGroup.LayoutParams.MATCH_PARENT, 150);
        page.addView(topBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VCommonLayoutNSChildItemNSParent nest = new VCommonLayoutNSChildItemNSParent(activity, null);
        nest.setId(android.R.id.widget_frame);
        list.setId(android.R.id.list);
        nest.addView(list);
        CoordinatorLayout.LayoutParams nestParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // VScrollingViewBehavior places the nest relative to the top bar, which is what lets the
        // list move under it.
        nestParams.setBehavior(new VScrollingViewBehavior());
        page.addView(nest, nestParams);
        VLinearMenuView menu = new VLinearMenuView(activity, null);
        menu.setId(android.R.id.icon);
        // The bottom menu is added last with a fixed 150 px height, matching the id given as
        // coord_target_bottom_bar_view_id.
        page.addView(menu, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        activity.setContentView(page);
        // Idling before returning lets the page's posted setup and the first layout run, so
        // callers can read the divider alpha at once.
        ShadowLooper.idleMainLooper();
        return topBar;
    }
}
