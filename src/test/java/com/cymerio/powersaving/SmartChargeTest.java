/*
 * Robolectric tests of the smart-charging page, BatteryRalsaNoSettingsActivity. The first reaches
 * it from the health page's optimise-charge row, then toggles the switch. The second opens it by
 * its own action and drags the charge-limit bar. Each test builds the page with open(), which
 * idles the main looper so that posted work finishes before the assertions. setUp places the
 * battery at 57 % before each page is built.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.Intelaie.BatteryRalsaNoSettingsActivity;
import com.torviria.widget.listitem.VListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** J5: smart charging, opened from the health page and by its settings-search action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SmartChargeTest {
    /**
     * Set again in each setUp; the tests read and write the system settings through its content
     * resolver.
     */
    private Context context;

    /**
     * The battery state goes in first, then the health test's charging helper runs, so both are in
     * place before any activity is built.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSystem.setBattery(context, 57, 0);
        BatteryHealthChargeTest.chargingPhone(context);
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards runs
     * whatever the page posted to the main thread, so its rows exist when the caller searches for
     * them.
     */
    private Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(BatteryRalsaNoSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void healthPageEntryOpensThePageAndTheSwitchWritesItsSetting() {
        // The activity class is given directly to buildActivity, so the action reaches it only as
        // the intent's action, as a jump from another screen would.
        Intent action = new Intent("com.cymerio.powersaving.battery.health.jump.upslide").setPackage(context.getPackageName());
        Activity health = Robolectric.buildActivity(BatteryHealthSettingsActivity.class, action).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BatteryHealthChargeTest.row(health, "preference_optimize_charge").performClick();
        Intent intent = shadowOf(health).getNextStartedActivity();
        // The default of 0 makes this fail when the row's intent lacks the extra, not only when
        // the extra has a different value.
        assertEquals(1, intent.getIntExtra("main_view_jump_in", 0));
        Activity page = open(intent);
        ((VListContent) BatteryHealthChargeTest.row(page, "preference_optimize_charge")).getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fallback of 1 means the test passes only if clicking the switch actually wrote 0.
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), "optimize_charge_switch", 1));
    }

    @Test
    public void aLimitBelowFullWritesItAndLocksTheOtherOptions() {
        // Both properties are overridden before the page is opened, so they are in place when it
        // builds its rows.
        ShadowSystemProperties.override("persist.vivo.charge_capacity_up_limit_support", "1");
        ShadowSystemProperties.override("persist.vivo.battery_charge_limit", "1");
        Activity page = open(new Intent("com.cymerio.powersaving.battery.samrt.charge.settings"));
        // The lock row is absent before the drag; the same lookup at the end of the test must find
        // it.
        assertNull(BatteryHealthChargeTest.row(page, "smart_charge_limit_disable_info_preference"));
        View bar = BatteryHealthChargeTest.row(page, "smart_charge_limit_prompt").findViewById(ViewIds.gear_seekbar);
        // A finger dragged from the thumb at 100 % to the left end.
        float y = bar.getHeight() / 2f;
        // There are eleven events: DOWN at i = 0, MOVE for i = 1 to 9, and UP at i = 10, spaced 10
        // ms apart.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x = (width - 2) * (10 - i) / 10 + 1. For a width of 1000 this gives 999 at DOWN, 500
            // at i = 5 and 1 at UP, so the finger stays one pixel inside each edge.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, action, (bar.getWidth() - 2) * (10 - i) / 10f + 1, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The fallback of 100 is the full position, so the assertion fails if the drag wrote
        // nothing. The test expects the left end of the bar to store 80.
        assertEquals(80, Settings.Secure.getInt(context.getContentResolver(), "smart_charge_upper_value", 100));
        TextView subtitle = BatteryHealthChargeTest.row(page, "smart_charge_limit_prompt_subtitle").findViewById(android.R.id.summary);
        assertEquals(context.getString(ResourceIds.charge_limit_summary), subtitle.getText().toString());
        assertFalse(BatteryHealthChargeTest.row(page, "preference_optimize_charge").isEnabled());
        assertNotNull(BatteryHealthChargeTest.row(page, "smart_charge_limit_disable_info_preference"));
    }
}
