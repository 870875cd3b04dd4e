/*
 * Tests VButton's text colour for each draw type and state, the alpha of a disabled button, and
 * how a wrap-content button resizes when its text grows.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The button of the list items and the hourly/daily switch of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VButtonTest {

    @Test
    public void drawTypeDecidesTextColorAndDisabledDims() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VButton button = new VButton(activity);
        // With the fill draw type the text is expected white, whatever this stroke colour.
        button.setStrokeColor(0xFF112233);
        button.setDrawType(VButton.DRAW_TYPE_FILL);
        assertEquals(0xFFFFFFFF, button.getButtonTextView().getCurrentTextColor());
        // Of the four colours, the test shows the third used by applyNormalStyle and the fourth by
        // applySelectedStyle.
        button.setTextColors(0x11000000, 0x22000000, 0xFF445566, 0xFF778899);
        button.applySelectedStyle();
        assertEquals(0xFF778899, button.getButtonTextView().getCurrentTextColor());
        button.applyNormalStyle();
        assertEquals(0xFF445566, button.getButtonTextView().getCurrentTextColor());
        button.setEnabled(false);
        // Disabling dims the whole button to an alpha of 0.3.
        assertEquals(0.3f, button.getAlpha(), 0.001f);
    }

    /** A wrap-content button takes the width of new, longer text ("Usage by day" to "Usage by hour"). */
    @Test
    public void newTextResizesTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VButton button = new VButton(activity);
        button.setText("Usage by day");
        FrameLayout root = new FrameLayout(activity);
        // -2 is WRAP_CONTENT in both directions, so the button sizes itself to its text.
        root.addView(button, new FrameLayout.LayoutParams(-2, -2));
        activity.setContentView(root);
        // Idling runs the layout pass, so getWidth reflects the first text before the text is
        // changed.
        shadowOf(Looper.getMainLooper()).idle();
        int width = button.getWidth();
        button.setText("Usage by hour");
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = button.getButtonTextView();
        assertTrue(button.getWidth() > width);
        // The text view's content width must match the width of its first line within 1 px, so the
        // new text is neither cut nor padded out.
        assertEquals(text.getLayout().getLineWidth(0), text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight(), 1);
    }
}
