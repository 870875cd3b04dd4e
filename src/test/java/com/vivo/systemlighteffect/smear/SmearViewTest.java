/*
 * Drives a SmearView in a Robolectric activity with scripted touch events and a paused
 * Choreographer, so its animation advances only in 16 ms looper steps. The first test checks three
 * things: the rectangle passed to onSmearComplete, that onFadeEnd fires between 25 and 50 frames
 * after release, and two stripe colours from a SmearColorMapper built on the view's params. The
 * second test checks that a view removed from the window and added back still reaches onFadeEnd
 * with its outline on. Listener results go into one-element arrays because the anonymous listeners
 * can only write through effectively final locals.
 */
package com.vivo.systemlighteffect.smear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class SmearViewTest {

    /**
     * Each step idles the main looper 16 ms, one frame at the paused Choreographer's delay, so
     * frames(25) covers 400 ms.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void strokeReportsItsPathThenFadesOutAndItsStripesTakeTheGradient() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmearView view = new SmearView(activity);
        activity.setContentView(view);
        view.setSelfHandleTouchEvent(true);
        RectF[] stroke = new RectF[1];
        boolean[] faded = new boolean[1];
        view.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void onSmearComplete(Path path, RectF smearRectF) {
                stroke[0] = smearRectF;
            }

            @Override
            public void onFadeEnd() {
                faded[0] = true;
            }
        });

        // A stroke from (100, 200) right to (300, 200): each move joins the midpoints, so the
        // path ends halfway between the last two points.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Ten moves of 20 px each take x from 120 to 300 in 16 ms steps, with a looper step before
        // each move.
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100 + 20 * i, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 300, 200, 0));
        // The last move joins (280, 200) and (300, 200) at their midpoint (290, 200), so the box
        // spans x 100 to 290. Its height is zero because every point is at y 200.
        assertEquals(new RectF(100, 200, 290, 200), stroke[0]);

        // The fade lasts the params' feather time (600 ms for the plain smear); frames every 16 ms.
        frames(25);
        // At 400 ms after release, the 600 ms fade has not ended; by 800 ms it has. This brackets
        // the fade time without depending on the exact frame.
        assertFalse(faded[0]);
        frames(25);
        assertTrue(faded[0]);

        // Stripes of 120 px run the five colours forth and back; the colour fades in over the
        // first half of the trail.
        SmearColorMapper colors = new SmearColorMapper(view.getSmearParams(), 1f);
        // Taking 0 and 240 as the trail's ends, 60 is a quarter along and gets alpha 0x7F, about
        // half of 0xFF; 120, the midpoint, gets full alpha 0xFF.
        assertEquals(0x7F7FD4FC, colors.stripeColorAt(60, 0, 240));
        assertEquals(0xFFBC99FF, colors.stripeColorAt(120, 0, 240));
    }

    @Test
    public void aViewPutBackOnTheWindowStillFinishesItsOutlinedStroke() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmearView view = new SmearView(activity);
        activity.setContentView(view);
        // Each frames(1) lets the attach or detach pass run before the next content swap.
        frames(1);
        // Taken off the window and put back, as a page does when it swaps its content.
        activity.setContentView(new FrameLayout(activity));
        frames(1);
        activity.setContentView(view);
        frames(1);
        view.setSelfHandleTouchEvent(true);
        view.setShowOutline(true);
        boolean[] faded = new boolean[1];
        view.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void onSmearComplete(Path path, RectF smearRectF) {
            }

            @Override
            public void onFadeEnd() {
                faded[0] = true;
            }
        });

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 200, 200, 0));
        // Fifty frames give 800 ms, the same span in which the first test's fade had ended.
        frames(50);
        assertTrue(faded[0]);
    }
}
