/*
 * Drives VLoadingMoveBoolButton as a list item's switch. Plain clicks toggle it and notify the
 * compat listener, wait mode holds the change until setChecked, and setCheckedDirectly changes the
 * state without a callback. attach builds each button inside a plain activity, so clicks reach a
 * button attached to a window.
 */
package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch of the list items, driven the way the main screen drives its protection switch.
 */
@RunWith(RobolectricTestRunner.class)
public class VLoadingMoveBoolButtonTest {

    private VLoadingMoveBoolButton attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(activity);
        root.addView(button);
        activity.setContentView(root);
        return button;
    }

    @Test
    public void clickTogglesAndReportsTheFrame() {
        VLoadingMoveBoolButton button = attach();
        List<Boolean> heard = new ArrayList<>();
        // Besides recording each state, the listener checks that the source it is given is the
        // button itself.
        button.setCompatCheckedChangedListener((source, checked) -> {
            assertEquals(button, source);
            heard.add(checked);
        });
        button.performClick();
        assertTrue(button.isChecked());
        button.performClick();
        assertFalse(button.isChecked());
        // Each click is reported exactly once, in click order.
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void waitModeAsksFirstAndSettlesOnSetChecked() {
        VLoadingMoveBoolButton button = attach();
        int[] waits = {0};
        // setNotWait(false) turns wait mode on: a click asks the wait listener instead of
        // toggling.
        button.setNotWait(false);
        // The cast picks the OnWaitListener type for the lambda; the counter records how often the
        // button asks.
        button.setOnWaitListener((VMoveBoolButton.OnWaitListener) b -> waits[0]++);
        button.performClick();
        assertEquals(1, waits[0]);
        assertFalse(button.isChecked());
        // After the first click the switch stays unchecked and shows loading until the caller
        // settles it.
        assertTrue(button.isLoading());
        // a second click while waiting is ignored
        button.performClick();
        assertEquals(1, waits[0]);
        // The caller's answer: setChecked applies the state and ends loading.
        button.setChecked(true);
        assertTrue(button.isChecked());
        assertFalse(button.isLoading());
    }

    @Test
    public void directSetDoesNotCallBack() {
        VLoadingMoveBoolButton button = attach();
        List<Boolean> heard = new ArrayList<>();
        button.setCompatCheckedChangedListener((source, checked) -> heard.add(checked));
        button.setCheckedDirectly(true);
        assertTrue(button.isChecked());
        // setCheckedDirectly changes the state without calling the compat listener.
        assertTrue(heard.isEmpty());
    }
}
