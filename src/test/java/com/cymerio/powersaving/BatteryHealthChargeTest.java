/*
 * J4: opens the battery health and charging page from the main screen's health item, as a user
 * would, and checks which preference rows it shows and what a switch writes. chargingPhone
 * configures the device through system properties and a package feature before any activity is
 * built. row is package-private and static, and BatteryStyleTest and BypassChargingTest reuse it
 * along with chargingPhone. The h1600dp qualifier makes the screen tall, so rows far down the list
 * have view holders that row can read.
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
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ViewIds;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/** J4: battery health and charging, opened from the main screen's health item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BatteryHealthChargeTest {
    private Context context;

    /** A phone with fast, wireless and smart charging and the screen-off charge indication. */
    static void chargingPhone(Context context) {
        // Called from setUp, so these properties and the feature are in place before any activity
        // is built.
        ShadowSystemProperties.override("persist.vivo.charging_power_max", "66");
        ShadowSystemProperties.override("persist.vivo.wireless_charge_support", "true");
        ShadowSystemProperties.override("persist.vivo.ai_charge_support", "1");
        shadowOf(context.getPackageManager()).setSystemFeature("vivo.software.nightpearl", true);
    }

    /** The row of a preference on a settings page, or null when the page removed it. */
    static View row(Activity activity, String key) {
        // Assumes a FragmentActivity with a PreferenceFragmentCompat in fragmentContainer. A key
        // the adapter lacks gives position -1 and so null. A key that is present but has no view
        // holder on screen throws at itemView, which the tall screen qualifiers avoid.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        return position < 0 ? null : list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        chargingPhone(context);
    }

    private Activity openFromMainScreen() {
        Activity main = Robolectric.buildActivity(PowerRankActivity.class).setup().get();
        main.findViewById(ViewIds.health_charge_item).performClick();
        // The main screen must mark the launch with main_view_jump_in 1.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("main_view_jump_in", 0));
        Activity health = Robolectric.buildActivity(BatteryHealthSettingsActivity.class, intent).setup().get();
        // Idling runs posted work before rows are read, so removed rows are already gone.
        shadowOf(Looper.getMainLooper()).idle();
        return health;
    }

    @Test
    public void healthItemOpensThePageAndASwitchWritesItsSetting() {
        TestSystem.setBattery(context, 57, 0);
        Activity health = openFromMainScreen();
        for (String key : new String[]{"preference_reverse_charge", "preference_display_charge_mode",
                "preference_screen_charge", "preference_optimize_charge"}) {
            assertTrue(key, row(health, key).isShown());
        }
        // The balance charge row is absent, yet the ultrafast row's switch is what writes
        // balance_charge_switch; the default 0 makes an unwritten key fail.
        assertEquals(null, row(health, "preference_balance_charge"));
        ((VListContent) row(health, "preference_ultrafast_charge")).getSwitchView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), "balance_charge_switch", 0));
    }

    @Test
    public void reverseChargingIsOffAndLockedOnALowBattery() {
        // The setting starts at 1, yet at battery level 15 the row must be disabled and its switch
        // unchecked.
        Settings.System.putInt(context.getContentResolver(), "KEY_REVERSE_WIRELESS_CHARGE", 1);
        TestSystem.setBattery(context, 15, 0);
        VListContent reverse = (VListContent) row(openFromMainScreen(), "preference_reverse_charge");
        assertFalse(reverse.isEnabled());
        assertFalse(((VLoadingMoveBoolButton) reverse.getSwitchView()).isChecked());
    }
}
