/*
 * Checks the power-mode slider's compat wrappers under an overridden ROM version property. That
 * property decides which seekbar the wrapper builds, and its value is cached in a static field of
 * FontScaleUtils. One test resets that cache, then checks tick-level reporting on the gear seekbar
 * and progress reporting for a drag on the plain progress seekbar. A second test asks the factory
 * through SeekbarProvider and expects a gear seekbar.
 */
package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import com.torviria.core.utils.FontScaleUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's power-mode slider: three ticks, moved to a tick, reports it to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VGearSeekbarCompatTest {

    @Test
    public void movingToATickReportsTheLevel() throws Exception {
        // ROM 14 on the older style builds the gear seekbar instead of the system SeekBar; the
        // cached ROM version is cleared so that it is read again (and again after the test)
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        Field romVersion = FontScaleUtils.class.getDeclaredField("sRomVersion");
        romVersion.setAccessible(true);
        romVersion.setFloat(null, -1f);
        // The finally block clears the static cache even when an assertion fails, so later tests
        // never see this test's cached ROM version.
        try {
            // Both checks run under the same override, each on its own activity.
            checkTickLevel();
            checkProgressDrag();
        } finally {
            romVersion.setFloat(null, -1f);
        }
    }

    private void checkTickLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VGearSeekbarCompat seekbar = new VGearSeekbarCompat(activity, null);
        activity.setContentView(seekbar);
        // Gear mode is turned on before the tick count is set; three ticks give levels 0, 1 and 2.
        seekbar.setGearEnabled(true, false);
        seekbar.setTickCount(3);
        final List<Integer> reported = new ArrayList<>();
        seekbar.setOnSeekBarChangeListener(new GearSeekListener() {
            @Override
            public void onProgressChanged(ProgressModel model, int progress, boolean fromUser) {
                reported.add(model.getCurrentTickLevel());
            }

            @Override
            public void onStartTracking(ProgressModel model) {
            }

            @Override
            public void onStopTracking(ProgressModel model) {
            }
        });
        // Level 2 is the last of three ticks, so progress must equal the maximum, and the
        // listener's latest report must be 2.
        seekbar.setTickLevel(2, true);
        assertEquals(2, seekbar.getCurrentTickLevel());
        assertEquals(seekbar.getMax(), seekbar.getProgress());
        // Only the last entry is checked, since the listener may be called more than once while
        // moving to the tick.
        assertEquals(2, (int) reported.get(reported.size() - 1));
    }

    // The plain progress seekbar: a drag to the middle reports start, the progress, then stop.
    private void checkProgressDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VProgressSeekbarCompat bar = new VProgressSeekbarCompat(activity, null);
        activity.setContentView(bar);
        // An exact 600 by 100 size gives the touches a fixed width to map onto progress.
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 600, 100);
        final List<Integer> events = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new GearSeekListener() {
            @Override
            public void onProgressChanged(ProgressModel model, int progress, boolean fromUser) {
                events.add(progress);
            }

            @Override
            public void onStartTracking(ProgressModel model) {
                events.add(-1);
            }

            @Override
            public void onStopTracking(ProgressModel model) {
                events.add(-2);
            }
        });
        // Touches go to the wrapper's last child, the inner view that tracks them.
        View inner = bar.getChildAt(bar.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down at x 100, then a move and release at x 300, half of the 600 px width. The expected
        // events are start (-1), progress 50 and stop (-2), with no progress reported for the down
        // itself.
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 14, 0));
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 14, 0));
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 14, 0));
        assertEquals("[-1, 50, -2]", events.toString());
        assertEquals(50, bar.getProgress());
    }

    /** The factory, asked through the provider interface, builds the gear seekbar with its max of 10000. */
    @Test
    public void providerBuildsTheGearSeekbar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory is used through the SeekbarProvider interface, as other callers would use
        // it.
        SeekbarProvider provider = new SeekbarFactory();
        VBaseSeekbar seekbar = provider.createSeekbar(activity, true, false);
        assertTrue(seekbar instanceof VGearSeekbar);
        // The gear seekbar built by the factory has a maximum of 10000.
        assertEquals(10000, seekbar.getMax());
    }
}
