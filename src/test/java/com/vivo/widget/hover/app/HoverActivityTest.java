/*
 * Robolectric tests that drive the hover base activities with synthetic mouse events and check the
 * registered button's scale and translation. Each test forces the device type system property to
 * tablet before building its activity. It then registers the button as a hover target, refreshes
 * target positions and dispatches hover or touch events at offsets from the button's centre. One
 * test uses the plain base, which registers its target in onCreate. The other uses the AppCompat
 * base, whose button comes from a support fragment and is registered only after setup.
 */
package com.vivo.widget.hover.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.vivo.widget.hover.scene.SingleScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class HoverActivityTest {

    /** A page on the hover base class with one button registered as a hover target. */
    public static class DemoActivity extends HoverActivity {
        Button button;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            button = new Button(this);
            root.addView(button, new FrameLayout.LayoutParams(200, 100));
            setContentView(root);
            // The base class's effect field is used only after super.onCreate has run, and the
            // button is already in the content view when it is registered.
            effect.addHoverTarget(button, new SingleScene(), 0, 0, 8);
        }
    }

    /** A page on the AppCompat hover base class whose button lives in a support fragment. */
    public static class DemoAppCompatActivity extends HoverAppCompatActivity {
        final ButtonFragment fragment = new ButtonFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow adds the fragment synchronously, but its view is created as the activity
            // moves on through its lifecycle, so the test reads the button only after setup().
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
    }

    public static class ButtonFragment extends Fragment {
        Button button;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(requireContext());
            button = new Button(requireContext());
            root.addView(button, new FrameLayout.LayoutParams(200, 100));
            return root;
        }
    }

    /**
     * Down time and event time are both the current uptime and the meta state is 0. Setting the
     * source makes the event come from a mouse rather than the default source.
     */
    private static MotionEvent event(int action, float x, float y, int source) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        e.setSource(source);
        return e;
    }

    @Test
    public void hoverGrowsAndLeansTheTargetPressShrinksItExitRestoresIt() {
        ShadowSystemProperties.override("ro.vivo.device.type", "tablet");
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Refreshes the stored target positions after setup() has laid out the button, before any
        // event is dispatched.
        activity.effect.updateAllTargetsPosition();
        int[] loc = new int[2];
        activity.button.getLocationInWindow(loc);
        // The button is 200 by 100 px, so adding 100 and 50 to its window location gives its
        // centre.
        float cx = loc[0] + 100;
        float cy = loc[1] + 50;

        // 20 px right of the centre: the target grows to 1.08 and leans 20 * 0.05 = 1 px.
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_MOVE, cx + 20, cy, InputDevice.SOURCE_MOUSE));
        assertEquals(1.08F, activity.button.getScaleX(), 1e-4);
        assertEquals(1.0F, activity.button.getTranslationX(), 1e-4);

        // A press mirrors the hover scale around 1.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx + 20, cy, InputDevice.SOURCE_MOUSE));
        // 0.92 is 2 - 1.08, the hover growth mirrored around 1.
        assertEquals(0.92F, activity.button.getScaleX(), 1e-4);

        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_EXIT, cx + 20, cy, InputDevice.SOURCE_MOUSE));
        // Leaving hover puts both the scale and the lean back to rest, even after the press.
        assertEquals(1.0F, activity.button.getScaleX(), 1e-4);
        assertEquals(0.0F, activity.button.getTranslationX(), 1e-4);
    }

    @Test
    public void appCompatBaseHostsASupportFragmentWhoseButtonGrowsOnHover() {
        ShadowSystemProperties.override("ro.vivo.device.type", "tablet");
        DemoAppCompatActivity activity = Robolectric.buildActivity(DemoAppCompatActivity.class).setup().get();
        // The fragment's view exists once the activity has started.
        Button button = activity.fragment.button;
        // The fragment's button is registered here, after setup(), because this activity's
        // onCreate registers no target.
        activity.effect.addHoverTarget(button, new SingleScene(), 0, 0, 8);
        activity.effect.updateAllTargetsPosition();
        int[] loc = new int[2];
        button.getLocationInWindow(loc);

        // 120 px from the left edge of the 200 px wide button is 20 px right of its centre, the
        // same offset as in the first test.
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_HOVER_MOVE, loc[0] + 120, loc[1] + 50, InputDevice.SOURCE_MOUSE));
        assertEquals(1.08F, button.getScaleX(), 1e-4);
    }
}
