package androidx.appcompat.widget.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text size a caller reads back is in pixels, as TextView promises, whatever unit set it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xxhdpi")
public class VFontLimitedTextViewTest {

    @Test
    public void textSizeReadsInPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFontLimitedTextView view = new VFontLimitedTextView(activity);
        // Only the default text appearance set the size.
        assertEquals(view.getPaint().getTextSize(), view.getTextSize(), 0.01f);
        // Level 7 is above the current font scale, so 16 sp is applied unlimited.
        view.setFontLimitedLevel(7);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        assertEquals(48f, view.getTextSize(), 0.01f);
    }
}
