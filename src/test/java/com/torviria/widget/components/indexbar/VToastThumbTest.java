/*
 * Checks that a touch on the letter index bar reports the letter under the finger.
 * lettersTouchedInTheMiddle builds a 60 x 600 px bar with three letters and an optional top
 * padding, and lays it out by hand. It then presses and lifts in the vertical middle, collecting
 * each position that the slide listener's start and slide callbacks report.
 */
package com.torviria.widget.components.indexbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter index of the high-background-use list: touching the bar selects the letter under
 * the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VToastThumbTest {

    @Test
    public void touchSelectsTheLetterUnderTheFinger() {
        // Index 1 is "B", the middle of three letters; the one-entry list means the touch reported
        // a single position.
        assertEquals(List.of(1), lettersTouchedInTheMiddle(0));
        // On a padded bar the list stays centred, so its middle is still the middle of "B".
        assertEquals(List.of(1), lettersTouchedInTheMiddle(240));
    }

    private static List<Integer> lettersTouchedInTheMiddle(int topPadding) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        VToastThumb thumb = new VToastThumb(activity);
        thumb.setPadding(0, topPadding, 0, 0);
        root.addView(thumb, new FrameLayout.LayoutParams(60, 600));
        activity.setContentView(root);
        thumb.setContentDataListForString(Arrays.asList("A", "B", "C"), null, null);
        // Measured and laid out explicitly, so the bar's height is its 600 px before the touch.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // All three strings must land in the shown alphabet list.
        assertEquals(3, thumb.getShowAlphabetList().size());

        List<Integer> slid = new ArrayList<>();
        thumb.setSlideListener(new VThumbSelector.OnSlideListener() {
            @Override
            public void onSlideStart(View view, int position) {
                slid.add(position);
            }

            @Override
            public void onSlide(View view, int position) {
                slid.add(position);
            }

            @Override
            public void onSlideEnd(View view) {
            }
        });
        // y = 600 / 2 = 300, the middle of the bar's full height including any padding.
        float y = thumb.getHeight() / 2f;
        // x = 30 is the horizontal middle of the 60 px bar; DOWN and UP come at the same point
        // with no MOVE between them.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, y, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 30, y, 0));
        return slid;
    }
}
