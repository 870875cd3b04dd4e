/*
 * Sends setApOpen commands to StrategyService the way an outside caller would, and reads the
 * result from a TetheringService object that the test registers with ShadowServiceManager under
 * "tethering". Each command builds a fresh service, so nothing carries over between calls except
 * the tethering state.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ITetheringConnector;
import android.net.TetheringManager;
import android.os.Looper;

import com.android.networkstack.tethering.TetheringService;
import com.cymerio.powersaving.service.StrategyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

/** J19: StrategyService's setApOpen command as an outside caller sends it. */
@RunWith(RobolectricTestRunner.class)
public class HotspotStrategyTest {

    /**
     * The value extra is left out when value is null, which the test checks apart from an explicit
     * 0; startCommand passes flags 0 and start id 1, and the idle runs any work the service posted
     * to the main looper.
     */
    private static StrategyService command(Integer value) {
        Intent intent = new Intent().putExtra("command", "setApOpen").putExtra("setApOpenSpName", "Home");
        if (value != null) {
            intent.putExtra("setApOpenValue", value);
        }
        StrategyService service = Robolectric.buildService(StrategyService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void setApOpenTurnsWifiTetheringOnAndOff() {
        TetheringService tethering = new TetheringService();
        // Registered before the first command so the service's lookup of "tethering" finds this
        // object.
        ShadowServiceManager.addBinderService("tethering", ITetheringConnector.class, tethering);
        StrategyService service = command(1);
        assertTrue(tethering.isTethering(TetheringManager.TETHERING_WIFI));
        // After handling the command the service has stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Without a value nothing changes; 0 turns it off.
        command(null);
        assertTrue(tethering.isTethering(TetheringManager.TETHERING_WIFI));
        command(0);
        assertFalse(tethering.isTethering(TetheringManager.TETHERING_WIFI));
    }
}
