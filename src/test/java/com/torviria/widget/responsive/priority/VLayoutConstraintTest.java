/*
 * Lays two fixed-size children into an exactly measured 320 by 100 layout and checks their edges:
 * they line up left to right at their own widths and keep their own 40 px height.
 */
package com.torviria.widget.responsive.priority;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The constraint layout places its children in one row from the left, each at its measured size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VLayoutConstraintTest {

    @Test
    public void twoChildrenSitSideBySide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLayoutConstraint layout = new VLayoutConstraint(activity, null);
        View first = new View(activity);
        View second = new View(activity);
        layout.addView(first, new FrameLayout.LayoutParams(100, 40));
        layout.addView(second, new FrameLayout.LayoutParams(60, 40));
        activity.setContentView(layout);
        // Exact 320 by 100 specs and a layout at the origin make child coordinates equal their
        // offsets in the parent.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 100);
        // The first child spans 0 to 100; the second starts at 100 and ends at 100 + 60 = 160. A
        // bottom of 40 rather than 100 shows it keeps its measured height.
        assertEquals(0, first.getLeft());
        assertEquals(100, first.getRight());
        assertEquals(100, second.getLeft());
        assertEquals(160, second.getRight());
        assertEquals(40, second.getBottom());
    }
}
