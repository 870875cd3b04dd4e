/*
 * Checks click handling in VCheckBox and VRadioButton. The box toggles on a plain click. Once a
 * multi status is set, it unchecks, reports the change once, ignores a repeat of the same status
 * and stops toggling on click. The radio button stays checked after a second click.
 */
package com.torviria.widget.selection;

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
 * The selection controls of the app's lists: the check box with its all/part/none status and the
 * radio button.
 */
@RunWith(RobolectricTestRunner.class)
public class VCheckBoxTest {

    @Test
    public void multiStatusDrivesTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        VCheckBox box = new VCheckBox(activity, null);
        root.addView(box);
        activity.setContentView(root);
        box.performClick();
        assertTrue(box.isChecked());

        List<Integer> heard = new ArrayList<>();
        box.setCheckMultiStatusChangeListener((button, status) -> heard.add(status));
        // setCheckMultiStatus returns true only when the status actually changes; the listener
        // hears the change and the box leaves its checked state.
        assertTrue(box.setCheckMultiStatus(20));
        assertFalse(box.isChecked());
        // the same status again changes nothing
        assertFalse(box.setCheckMultiStatus(20));
        assertEquals(20, box.getCurrentCheckMultiStatus());
        // status mode: a click no longer toggles
        box.performClick();
        assertFalse(box.isChecked());
        // The listener fired only for the first 20; neither the repeated status nor the click
        // added anything.
        assertEquals(List.of(20), heard);
    }

    @Test
    public void radioStaysCheckedOnSecondClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VRadioButton radio = new VRadioButton(activity, null);
        radio.performClick();
        radio.performClick();
        assertTrue(radio.isChecked());
    }
}
