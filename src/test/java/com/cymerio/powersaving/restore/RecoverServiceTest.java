/*
 * Checks that starting RecoverService resets the stored mode switches in the "systemValues"
 * preferences: the night-mode flag must turn false and the two screen flags true. The service
 * handles its intent off the main thread, so the test polls a preference for up to about 5 seconds
 * before asserting.
 */
package com.cymerio.powersaving.restore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecoverServiceTest {

    @Test
    public void startResetsTheModeSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("systemValues", 4);
        // Each key starts at the opposite of its expected value, so every assertion proves a
        // write; commit is synchronous, so the values are stored before the service starts.
        sp.edit().putBoolean("change_screen_rate", false).putBoolean("change_screen_time", false)
                .putBoolean("auto_enter_night_mode", true).commit();

        Intent intent = new Intent(app, RecoverService.class);
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(RecoverService.class, intent).create().startCommand(0, 1);

        // The intent is handled on the service's worker thread.
        for (int i = 0; i < 100 && sp.getBoolean("auto_enter_night_mode", true); i++) {
            Thread.sleep(50);
        }
        assertFalse(sp.getBoolean("auto_enter_night_mode", true));
        assertTrue(sp.getBoolean("change_screen_rate", false));
        assertTrue(sp.getBoolean("change_screen_time", false));
    }
}
