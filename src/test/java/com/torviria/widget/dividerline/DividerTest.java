/*
 * Checks how VDivider measures and colors itself with a divider height of 3 px. In the default
 * orientation it is expected to take the exact width offered and be 3 px tall. After
 * setOrientation(1) it should be 3 px wide and as tall as the exact height offered. A custom color
 * replaces the background's ColorDrawable color, and setting 0 brings back the color read before
 * any change.
 */
package com.torviria.widget.dividerline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The divider line: its thickness lies across the orientation, and a custom color replaces the
 * default until it is cleared with 0.
 */
@RunWith(RobolectricTestRunner.class)
public class DividerTest {

    @Test
    public void thicknessFollowsOrientationAndCustomColorFallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDivider divider = new VDivider(activity, null);
        // The background is read as a ColorDrawable before any custom color is set, so this is the
        // default expected back after clearing.
        int defaultColor = ((ColorDrawable) divider.getBackground()).getColor();
        divider.setDividerHeight(3);

        divider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(1080, divider.getMeasuredWidth());
        assertEquals(3, divider.getMeasuredHeight());

        divider.setOrientation(1);
        divider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(3, divider.getMeasuredWidth());
        assertEquals(400, divider.getMeasuredHeight());

        divider.setDividerColor(0xFF112233);
        assertEquals(0xFF112233, ((ColorDrawable) divider.getBackground()).getColor());
        divider.setDividerColor(0);
        assertEquals(defaultColor, ((ColorDrawable) divider.getBackground()).getColor());
    }
}
