package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's power-mode slider: three ticks, moved to a tick, reports it to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VGearSeekbarCompatTest {

    @Test
    public void movingToATickReportsTheLevel() {
        // ROM 14 on the older style builds the gear seekbar instead of the system SeekBar
        ShadowSystemProperties.override("ro.vivo.rom.version", "rom_14.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VGearSeekbarCompat seekbar = new VGearSeekbarCompat(activity, null);
        activity.setContentView(seekbar);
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
        seekbar.setTickLevel(2, true);
        assertEquals(2, seekbar.getCurrentTickLevel());
        assertEquals(seekbar.getMax(), seekbar.getProgress());
        assertEquals(2, (int) reported.get(reported.size() - 1));
    }
}
