package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.VToolBarTitleCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The title bar the main screen and the settings pages set up: back icon from the default icon
 * table, height with the status-bar inset, blur alpha from the scroll and the edit mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VToolbarTest {

    @Test
    public void barComputesHeightBlurAndModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        int[] heights = new int[2];
        toolbar.addTitleCallBack(new VToolBarTitleCallBack() {
            @Override
            public void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
                // Only the first height change is kept. Later calls leave the recorded pair alone.
                if (heights[1] == 0) {
                    heights[0] = oldHeight;
                    heights[1] = newHeight;
                }
            }
        }, true);
        toolbar.setTitle("Battery");
        // The back icon is chosen by a number from the default icon table.
        toolbar.setNavigationIcon(3859);
        assertEquals(View.VISIBLE, toolbar.getNavButtonView().getVisibility());
        assertNotNull(((android.widget.ImageButton) toolbar.getNavButtonView()).getDrawable());

        // The content row height comes from the default dimension, before any inset is added.
        int content = activity.getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_default_height_rom13_5);
        toolbar.setFitSystemHeightByWindowInsets(true);
        // With fitting by insets on, the 60 px top inset is added to the height: content + 60.
        toolbar.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(0, 60, 0, 0)).build());
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        toolbar.layout(0, 0, 1080, toolbar.getMeasuredHeight());
        assertEquals(content + 60, toolbar.getVToolbarMeasureHeight());
        // The first height change reaches the callback once the layout pass is over.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content + 60, heights[1]);
        // The title sits right of the back button, in the content row under the inset.
        View title = toolbar.getTitleTextView();
        // offsetIn sums the lefts and tops up to the toolbar, so nested title and button positions
        // can be compared.
        assertEquals(true, offsetIn(toolbar, title)[0] >= offsetIn(toolbar, toolbar.getNavButtonView())[0] + toolbar.getNavButtonView().getWidth());
        assertEquals(true, offsetIn(toolbar, title)[1] >= 60);

        toolbar.setVToolbarBlureAlpha(0.5f);
        // The alpha is 0.5 × 255 = 127.5, which rounds to 128.
        assertEquals(128, toolbar.getBackground().getAlpha());
        toolbar.setVToolbarBlureAlpha(0);
        assertEquals(0, toolbar.getBackground().getAlpha());

        // Edit mode hides the title and the back button and shows the centre title in their place.
        toolbar.setEditMode(true);
        assertEquals(false, title.isShown());
        assertEquals(View.GONE, toolbar.getNavButtonView().getVisibility());
        assertEquals(true, toolbar.getCenterTitleView().isShown());
    }

    /** Left and top of a descendant in the toolbar's coordinates. */
    static int[] offsetIn(View ancestor, View view) {
        int[] xy = new int[2];
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            xy[0] += v.getLeft();
            xy[1] += v.getTop();
        }
        return xy;
    }
}
