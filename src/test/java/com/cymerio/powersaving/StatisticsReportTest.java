/*
 * Tests the daily statistics report that VCodeReportService sends on creation. Two consumers are
 * recorded and the user-experience setting is switched on. The service is then created, and the
 * test waits for it to start the power-save service with a "report" extra. The test then checks
 * that the queued statistics event carries the consumer ranking and a mode switch. Finally it
 * waits for the service to stop itself.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cymerio.powersaving.service.VCodeReportService;
import com.vivo.vcode.transbaseproxy.EventTransferProxy;
import com.vivo.vpower.PowerUsageStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

/** J20: the daily statistics report VCodeReportService sends when it is created. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {

    @Test
    public void reportCarriesSwitchesAndTopConsumersThenStartsTheReportService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clears earlier records so that only this test's consumers can appear in the rankings.
        PowerUsageStats.clear();
        TestSystem.setBattery(context, 57, 0);
        // Maps draws 120 mAh and video 60 mAh, so maps must come first in "top".
        TestSystem.setConsumers(context, "com.example.maps:120,com.example.video:60");
        // The user experience plan is on, so events go to the statistics uploader.
        Settings.System.putInt(context.getContentResolver(), "user_experience_improve_plan", 1);
        ServiceController<VCodeReportService> service = Robolectric.buildService(VCodeReportService.class).create();
        // peek leaves the intent queued, so the next line still receives it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("intent.action.SUPER_POWER_SAVE_SERVICE", started.getAction());
        assertEquals("report", started.getStringExtra("service_action"));
        Map report = null;
        // If several events carry this id, the last one is kept.
        for (EventTransferProxy.Event event : EventTransferProxy.queued()) {
            if ("A314|10031".equals(event.eventId)) {
                report = event.params;
            }
        }
        String top = (String) report.get("top");
        // The indexOf checks require maps to be present and placed before video; the message
        // prints the whole string on failure.
        assertTrue(top, top.indexOf("com.example.maps") >= 0 && top.indexOf("com.example.maps") < top.indexOf("com.example.video"));
        assertTrue(((String) report.get("top_7d")).contains("com.example.video"));
        assertEquals("1", report.get("AES_mode_sw"));
        // Stopping is awaited separately because it can come after the started service.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
