package androidx.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The normal-charge group of the charge settings screen, as BaseBatteryHealthAndChargeFragment
 * uses it: the category holds its rows in order, loses the ones the fragment removes, and passes
 * its enabled state on to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceCategoryTest {

    @Test
    public void chargeCategoryHoldsItsRowsAndPassesOnItsEnabledState() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        PreferenceCategory normal = new PreferenceCategory(context);
        normal.setKey("preference_charge_normal_group");
        screen.addPreference(normal);
        CheckBoxPreference protect = new CheckBoxPreference(context);
        protect.setKey("preference_battery_protect");
        CheckBoxPreference reverse = new CheckBoxPreference(context);
        reverse.setKey("preference_reverse_charge");
        Preference wireless = new Preference(context);
        wireless.setKey("preference_wireless_position");
        normal.addPreference(protect);
        normal.addPreference(reverse);
        normal.addPreference(wireless);

        assertEquals(3, normal.getPreferenceCount());
        assertSame(wireless, normal.getPreference(2));
        assertSame(reverse, screen.findPreference("preference_reverse_charge"));

        // As the fragment does when the phone lacks a feature.
        assertTrue(normal.removePreference(reverse));
        assertEquals(2, normal.getPreferenceCount());
        assertNull(screen.findPreference("preference_reverse_charge"));

        // The heading itself is never enabled, its rows are until the category is disabled.
        assertFalse(normal.isEnabled());
        assertTrue(wireless.isEnabled());
        normal.setEnabled(false);
        assertFalse(wireless.isEnabled());
        assertFalse(protect.isEnabled());
    }
}
