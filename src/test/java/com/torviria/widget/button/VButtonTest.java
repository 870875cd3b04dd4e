package com.torviria.widget.button;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
        button.setStrokeColor(0xFF112233);
        button.setDrawType(VButton.DRAW_TYPE_FILL);
        assertEquals(0xFFFFFFFF, button.getButtonTextView().getCurrentTextColor());
        button.setTextColors(0x11000000, 0x22000000, 0xFF445566, 0xFF778899);
        button.applySelectedStyle();
        assertEquals(0xFF778899, button.getButtonTextView().getCurrentTextColor());
        button.applyNormalStyle();
        assertEquals(0xFF445566, button.getButtonTextView().getCurrentTextColor());
        button.setEnabled(false);
        assertEquals(0.3f, button.getAlpha(), 0.001f);
    }
}
