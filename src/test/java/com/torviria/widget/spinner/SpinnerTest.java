/*
 * Checks the drop-down spinner inside an Activity under Robolectric. The test fills it with three
 * choices and selects index 1, opens its popup with a click, then picks row 2 through the popup.
 * It then renders rows straight from the adapter to see which one carries the tick colour. The
 * main looper is idled after each click so that any show or dismiss work posted by the popup
 * finishes before its state is asserted.
 */
package com.torviria.widget.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The drop-down of the background-power choice (allow / default / kill): a tap opens the list, a
 * row picks the index and closes it, and the row of the selected index is marked.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    @Test
    public void tapOpensListAndRowSelectsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        VSpinner spinner = new VSpinner(activity, null);
        root.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // setItems hands back the adapter that renders the rows later on; starting at index 1
        // means the later pick of 2 is a real change of selection.
        SpinnerDropDownAdapter adapter = spinner.setItems(Arrays.asList("Allow", "Default", "Kill"));
        spinner.setSelectedIndex(1);

        spinner.performClick();
        ShadowLooper.idleMainLooper();
        ListPopupWindow popup = spinner.getListPopupWindow();
        assertTrue(popup.isShowing());

        // Row 2 is "Kill"; one row click must both move the selected index to 2 and dismiss the
        // popup.
        popup.performItemClick(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, spinner.getSelectedIndex());
        assertFalse(popup.isShowing());

        // The tick colour is set after the selection has moved, so rendering row 2 must show it
        // and row 0, which is not selected, must not.
        adapter.setTickColor(0xFF0000FF);
        // getView gets no convertView, so each row is built fresh for the check.
        TextView selected = findText((ViewGroup) adapter.getView(2, null, root));
        TextView other = findText((ViewGroup) adapter.getView(0, null, root));
        assertEquals("Kill", selected.getText().toString());
        assertEquals(0xFF0000FF, selected.getCurrentTextColor());
        assertTrue(other.getCurrentTextColor() != 0xFF0000FF);
    }

    /**
     * Searches depth-first in child order and returns the first TextView at any depth, or null
     * when the tree holds none; a direct TextView child wins over anything nested in later
     * siblings.
     */
    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
