/*
 * Walks two chains of pages in one run: main screen to settings to the power-saving description,
 * then main screen to battery health, its description, calibration and the calibration page's
 * outside link. Each hop asserts which page the caller started and builds that page from the very
 * intent it was given, so every page sees only the extras its caller put in. The CycleNode shadow
 * and the health-type property set the conditions the health card, its description and the
 * calibration page open under. Each opened() call consumes one start recorded on its caller, so
 * the hops have to run in this order.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static com.cymerio.powersaving.BatteryHealthChargeTest.row;
import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.battery.BatteryHealthUtils;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.Intelaie.health.PowerHealthCalibrateActivity;
import com.cymerio.powersaving.Intelaie.health.PowerHealthDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/** J13 the power-saving, battery-health and calibration description pages, each opened by its caller's link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = DescriptionPagesTest.CycleNode.class)
public class DescriptionPagesTest {

    /** The fuel gauge's cycle node (/sys/class/fuelsummary/cycle) reads -1 while the gauge calibrates. */
    @Implements(BatteryHealthUtils.class)
    public static class CycleNode {
        @Implementation
        protected static int getBatteryCycleCount() {
            return -1;
        }
    }

    /**
     * Clicks the first ClickableSpan only; the cast fails if the text is not Spanned, and indexing
     * fails if the text holds no span, so the test stops at the missing link.
     */
    private static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The page that the last click started, opened with the intent it was started with. */
    private static <T extends Activity> T opened(Activity from, Class<T> page) {
        // Takes the oldest start recorded on the caller's shadow and removes it; if nothing was
        // started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup() takes the page through create, start and resume; the idle that follows runs the
        // main-looper work those steps posted before any assertion reads the views.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void descriptionPagesOpenFromTheirCallersAndTheServiceOutletLinkOpensTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
        // Health type 2 with the cycle node above: the capacity reads -2 (to calibrate), the card keeps its info icon.
        ShadowSystemProperties.override("persist.vivo.battery_health_support", "2");
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class).setup().get();
        main.findViewById(ViewIds.background_power_item).performClick();
        Activity settings = opened(main, UpSlidePowerManagerActivity.class);
        // The settings row's description holds a link span, so it has to be clicked through
        // clickLink rather than with performClick.
        clickLink(row(settings, "preference_power_saving_content").findViewById(ViewIds.powerManagerDesc));
        Activity saving = opened(settings, PowerSavingDescActivity.class);
        assertNotNull(findText(saving.getWindow().getDecorView(), context.getString(ResourceIds.titlePowerSaving)));
        assertEquals(context.getString(ResourceIds.high_performance_default),
                String.valueOf(((TextView) saving.findViewById(ViewIds.performance_mode_text)).getText()));

        main.findViewById(ViewIds.health_charge_item).performClick();
        Activity health = opened(main, BatteryHealthSettingsActivity.class);
        String calibrating = context.getString(ResourceIds.battery_health_status_beio0);
        // await tries up to 100 times, 20 ms apart, idling the main looper each time, so the
        // health page's background load can set the status; await does not fail by itself, the
        // later assertions do.
        await(() -> findText(health.getWindow().getDecorView(), calibrating) != null);
        // No charging features: the charge groups lost all their rows and leave no empty row after the card.
        for (String group : new String[]{"preference_charge_normal_group", "preference_charge_fast_group",
                "preference_charge_info", "preference_optimize_charge_info"}) {
            // The group's key is the message, so a failure names the group that kept a height.
            assertEquals(group, 0, row(health, group).getHeight());
        }
        row(health, "preference_battery_health_key").findViewById(ViewIds.healthInfoIcon).performClick();
        Activity desc = opened(health, PowerHealthDescActivity.class);
        assertNotNull(findText(desc.getWindow().getDecorView(), context.getString(ResourceIds.power_health_desc_title)));
        // The suggestion is the resource's format string filled with "80%".
        assertEquals(String.format(context.getString(ResourceIds.high_health_percent_desc), "80%"),
                String.valueOf(((TextView) desc.findViewById(ViewIds.batteryHealthSuggestText)).getText()));

        clickLink(desc.findViewById(ViewIds.batteryHealthSuggestAdjust));
        Activity calibrate = opened(desc, PowerHealthCalibrateActivity.class);
        clickLink(calibrate.findViewById(ViewIds.serviceOutletText));
        // The calibration page's service link starts an ACTION_VIEW intent for a web page instead
        // of another page of the app.
        Intent web = shadowOf(calibrate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.support.example/service/map.html", String.valueOf(web.getData()));
    }
}
