/*
 * Lays out a VListContent switch row 1080 px wide inside a LinearLayout, checks where the switch,
 * title and subtitle land, and then checks that clicking the switch checks it. Native graphics
 * mode gives real text measurement, which the height checks depend on.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A switch row of the main screen (smart charging): title and subtitle at the start, the switch at
 * the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VListContentTest {

    @Test
    public void switchRowPlacesTextAndSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        VListContent item = new VListContent(activity);
        item.setTitle("Smart charging");
        item.setSubtitle("Learns your charging habits");
        // With widget type 3 set, the switch view is later read back and cast to
        // VLoadingMoveBoolButton.
        item.setWidgetType(3);
        item.setCardStyle(1);
        item.showSelectorIfSelectable();
        item.setBadgeVisible(true);
        item.setSummary("On");
        root.addView(item, new LinearLayout.LayoutParams(1080, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // The row is measured through its parent so that WRAP_CONTENT resolves against the 1920 px
        // AT_MOST height, and it is then laid out at its measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());

        VLoadingMoveBoolButton switchView = (VLoadingMoveBoolButton) item.getSwitchView();
        assertEquals(View.VISIBLE, switchView.getVisibility());
        // the switch ends at the inner end margin, the title starts at the start margin
        assertEquals(item.getWidth() - item.getPaddingEnd() - item.marginEndInner, switchView.getRight());
        assertEquals(item.getPaddingStart() + item.marginStart, item.getTitleView().getLeft());
        // the subtitle sits below the title
        assertTrue(item.getSubtitleView().getTop() >= item.getTitleView().getBottom());
        assertTrue(item.getHeight() >= item.getTitleView().getHeight() + item.getSubtitleView().getHeight());
        switchView.performClick();
        assertTrue(switchView.isChecked());
    }
}
