package androidx.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.XmlIds;

/**
 * The charge settings screen as BaseBatteryHealthSettingsActivity loads it: its categories hold
 * their rows, lose the ones the fragment removes, and pass their enabled state on to them.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PreferenceCategoryTest {

    @Test
    public void chargeCategoryHoldsItsRowsAndPassesOnItsEnabledState() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceScreen screen = new PreferenceManager(context)
                .inflateFromResource(context, XmlIds.power_health_settings_boostup2, null);

        PreferenceCategory normal = screen.findPreference("preference_charge_normal_group");
        assertEquals(3, normal.getPreferenceCount());
        assertEquals("preference_battery_protect", normal.getPreference(0).getKey());
        assertEquals("preference_wireless_position", normal.getPreference(2).getKey());

        // As the fragment does when the phone lacks a feature.
        assertTrue(normal.removePreference(normal.findPreference("preference_reverse_charge")));
        assertEquals(2, normal.getPreferenceCount());
        assertNull(screen.findPreference("preference_reverse_charge"));

        // The heading itself is never enabled, its rows are until the category is disabled.
        Preference wireless = screen.findPreference("preference_wireless_position");
        assertFalse(normal.isEnabled());
        assertTrue(wireless.isEnabled());
        normal.setEnabled(false);
        assertFalse(wireless.isEnabled());
    }
}
