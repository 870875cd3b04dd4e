/*
 * Builds a VGridContainer with or without its card-style attribute, then measures and lays it out
 * at exactly 320×470 px. It reads back the column grid the container chose and the side indent it
 * keeps. The plain container is expected to pick the 4-column grid with a 30 dp indent, and the
 * card-style one a 24 dp indent.
 */
package com.torviria.widget.responsive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cymerio.powersaving.R;
import com.torviria.widget.responsive.grid.container.VGridContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The grid container works out the page's column grid and side indent from the window width: a
 * phone-width window (320 dp) gets the 4-column small-screen grid, with a 30 dp indent, or 24 dp
 * for card pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VGridContainerTest {

    private static VGridContainer container(Activity activity, boolean card) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vgridCardStyle, String.valueOf(card)).build();
        VGridContainer container = new VGridContainer(activity, attrs);
        container.addView(new TextView(activity));
        activity.setContentView(container);
        // Each call builds a fresh container, makes it the activity's content and gives it the
        // same exact width, so the only difference between the two containers is the card
        // attribute.
        container.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 320, 470);
        return container;
    }

    @Test
    public void indentFollowsGridAndCardStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        VGridContainer plain = container(activity, false);
        assertEquals(4, plain.getResponsiveState().getGridSystem().getSum());
        // Indents are compared in pixels, so the dp values are scaled by the screen density and
        // rounded.
        assertEquals(Math.round(30 * density), plain.getGridIndent());
        VGridContainer card = container(activity, true);
        assertEquals(Math.round(24 * density), card.getGridIndent());
    }
}
