/*
 * Gives a VRecyclerView with a one-column GridLayoutManager a breakpoint built from a 4-column
 * grid, configured with span 3 on a 1080 px layout. The test expects the layout manager to end up
 * with 3 columns and the list to hold exactly one item decoration.
 */
package com.torviria.widget.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.grid.GridOp;
import app.responsive.GridLayout;

/**
 * A grid list follows the breakpoint it is given: the column count of the grid pair.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VRecyclerViewTest {

    @Test
    public void breakpointSetsTheGridColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRecyclerView list = new VRecyclerView(activity, null);
        // The manager starts with one span, so a later count of 3 can only come from the
        // breakpoint.
        list.setLayoutManager(new GridLayoutManager(activity, 1));

        list.onBreakPointChange(new GridOp.Builder(4).span(3).build()
                .configureLayout(0, new GridLayout(1080, 0, 1080, 12, 16, 24, 24)));

        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, list.getItemDecorationCount());
    }
}
