/*
 * Follows the battery health page's power-director entry to PowerDirectorManagerActivity, where a
 * switch writes settings_battery_charge_director and is turned off again once the charger is
 * unplugged. A system property and a secure setting are set before the main screen is built so
 * that the health page lists the entry. Everything runs in a single test on a 3000dp-tall screen,
 * so the row helper can find rows far down the page.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import app.res2.ViewIds;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** Bypass charging, opened from the battery health page's power-director entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class BypassChargingTest {

    @Test
    public void healthEntryOpensTheSwitchWhichWritesItsSettingAndResetsOnUnplug() {
        Context context = RuntimeEnvironment.getApplication();
        // Both are set before any activity is built; the test then expects the health page to have
        // a preference_power_director row.
        ShadowSystemProperties.override("persist.vivo.all_bypass_charge_support", "1");
        Settings.Secure.putInt(context.getContentResolver(), "fuelsummary_settings_charge_director_show", 1);
        // The second argument is 2 here and 0 after the disconnect broadcast below.
        TestSystem.setBattery(context, 57, 2);
        Activity main = Robolectric.buildActivity(PowerRankActivity.class).setup().get();
        main.findViewById(ViewIds.health_charge_item).performClick();
        Activity health = Robolectric.buildActivity(BatteryHealthSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BatteryHealthChargeTest.row(health, "preference_power_director").performClick();
        Intent intent = shadowOf(health).getNextStartedActivity();
        // The health page must launch the director page with source 1.
        assertEquals(1, intent.getIntExtra("source", 0));
        Activity page = Robolectric.buildActivity(PowerDirectorManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bypass charging", ((VToolbar) page.findViewById(ViewIds.toolbar)).getTitleViewText().toString());
        VListContent row = page.findViewById(ViewIds.directorSwitchItem);
        row.getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "settings_battery_charge_director", 0));
        // Unplugging sends ACTION_POWER_DISCONNECTED and a new sticky battery state. After idling,
        // the switch must be unchecked and the hint shown with text.
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        TestSystem.setBattery(context, 57, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((VLoadingMoveBoolButton) row.getSwitchView()).isChecked());
        TextView hint = page.findViewById(ViewIds.directorHintView);
        assertTrue(hint.isShown() && hint.getText().length() > 0);
    }
}
