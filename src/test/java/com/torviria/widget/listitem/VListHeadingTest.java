/*
 * Lays out VListHeading rows 1080 px wide and checks their geometry against the row's own margin
 * fields and dimension resources. The first test places a title, a summary and a forward-arrow
 * widget. It expects the row height to be the arrow plus the two extra paddings, and the row to be
 * marked as an accessibility heading. The second test gives both texts long strings and expects
 * each one to be capped at half the width left after the margins.
 */
package com.torviria.widget.listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A group heading of a settings list: title at the start, summary and a forward arrow at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VListHeadingTest {

    private VListHeading layOut(Activity activity, String title, String summary, int widgetType) {
        LinearLayout root = new LinearLayout(activity);
        VListHeading heading = new VListHeading(activity, null);
        heading.setTitle(title);
        heading.setSummary(summary);
        // Type 1 is passed for rows that keep their default widget, so setWidgetType is called
        // only for other types.
        if (widgetType != 1) {
            heading.setWidgetType(widgetType);
        }
        root.addView(heading, new LinearLayout.LayoutParams(1080, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return heading;
    }

    @Test
    public void headingPlacesTitleSummaryAndArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VListHeading heading = layOut(activity, "Battery usage", "Today", 17);

        View arrow = heading.getCustomWidget();
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // the forward arrow reaches 18dp into the end padding, the summary sits one gap before it
        int arrowInset = Math.max(0, heading.marginEnd - VDensityUtils.dp2px(activity, 18f));
        assertEquals(heading.getWidth() - heading.getPaddingEnd() - arrowInset, arrow.getRight());
        // marginMinor is the gap between neighbouring pieces: the summary ends exactly that far
        // before the arrow, and the title must end at least that far before the summary.
        assertEquals(arrow.getLeft() - heading.marginMinor, heading.getSummaryView().getRight());
        assertEquals(heading.getPaddingStart() + heading.marginStart, heading.getTitleView().getLeft());
        assertTrue(heading.getTitleView().getRight() <= heading.getSummaryView().getLeft() - heading.marginMinor);
        // the row is at least as tall as the arrow plus the extra top and bottom paddings
        int extras = activity.getResources().getDimensionPixelSize(ListItemDimenRes.padding_top_extra)
                + activity.getResources().getDimensionPixelSize(ListItemDimenRes.padding_bottom_extra);
        assertEquals(arrow.getHeight() + extras, heading.getHeight());
        assertTrue(heading.isAccessibilityHeading());
    }

    @Test
    public void twoLongTextsShareTheWidthEqually() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String longText = "Apps that kept the phone awake in the background for a long time today";
        // Each doubled string is long enough to reach its share of the width.
        VListHeading heading = layOut(activity, longText + longText, longText + longText, 1);

        // Available width is the measured width less both side margins and two minor gaps. For
        // example, a 1080 px row with 48 px margins and 12 px gaps gives 1080 − 96 − 24 = 960, so
        // each text is capped at Math.round(480.0) = 480 px.
        int available = heading.getMeasuredWidth() - heading.marginStart - heading.marginEnd - 2 * heading.marginMinor;
        int half = Math.round(0.5f * available);
        assertEquals(half, heading.getTitleView().getMaxWidth());
        assertEquals(half, heading.getSummaryView().getMaxWidth());
        // both wrap, so the row grows past its minimum height
        assertTrue(heading.getTitleView().getLineCount() > 1);
        assertTrue(heading.getHeight() >= heading.getSummaryView().getMeasuredHeight());
    }
}
