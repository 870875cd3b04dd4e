/*
 * Builds choice dialogs with VDialogBuilder in a Robolectric activity and drives them through real
 * view clicks, recording the `which` argument of every listener call in a list. The first test
 * expects an item tap to report its index and leave the dialog open, and the Cancel button to
 * report BUTTON_NEGATIVE and close it. The second expects a single-choice list to open with the
 * given row checked and to move the check to the row that is tapped. findText walks the dialog's
 * content view depth-first to reach rows and buttons by their label.
 */
package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The choice dialog as the battery-style page builds it: title, item list and a cancel button.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    @Test
    public void itemAndButtonClicksReportTheirIndexAndButton() {
        // setup() takes the activity through create, start and resume, so the dialog has a window
        // to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        };
        VDialog dialog = new VDialogBuilder(activity, -4).setTitle("Battery style")
                .setItems(Arrays.asList("Normal", "Fill", "Percentage"), listener)
                .setNegativeButton("Cancel", listener)
                .create();
        dialog.show();
        // Runs pending main-looper work, so anything queued while the dialog was showing has run
        // before its views are searched.
        ShadowLooper.idleMainLooper();

        View root = dialog.findViewById(android.R.id.content);
        findText((ViewGroup) root, "Percentage").performClick();
        // Percentage is the third entry, so index 2 is the only click recorded, and an item tap
        // leaves the dialog open.
        assertEquals(Arrays.asList(2), clicks);
        assertTrue(dialog.isShowing());

        ((Button) findText((ViewGroup) root, "Cancel")).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button reports DialogInterface.BUTTON_NEGATIVE (-2), which is appended
        // after the earlier item index.
        assertEquals(Arrays.asList(2, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceChecksTappedRowOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        VDialog dialog = new VDialogBuilder(activity, -4).setTitle("Sleep mode")
                .setSingleChoiceItems(new String[]{"Off", "Night", "Always"}, 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                })
                .create();
        dialog.show();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        RadioButton night = (RadioButton) findText(root, "Night");
        RadioButton always = (RadioButton) findText(root, "Always");
        // The index 1 passed to setSingleChoiceItems makes Night the row that is checked when the
        // dialog opens.
        assertTrue(night.isChecked());

        always.performClick();
        assertEquals(Arrays.asList(2), clicks);
        assertTrue(always.isChecked());
        assertFalse(night.isChecked());
        assertTrue(dialog.isShowing());
    }

    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares characters, so a Spanned or other CharSequence returned by
            // getText() still matches a plain String.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            // Nested groups are searched depth-first, so the first match in child order is
            // returned.
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no descendant carries the text, and callers cast and click the result at
        // once, so a missing label fails with a NullPointerException.
        return null;
    }
}
