package androidx.preference;

import static org.junit.Assert.assertFalse;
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
 * uses it: the category passes its enabled state on to its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceCategoryTest {

    @Test
    public void chargeCategoryPassesOnItsEnabledState() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        PreferenceCategory normal = new PreferenceCategory(context);
        // The category joins the screen before any row is added to it, so the rows attach through
        // a group that is already in the hierarchy.
        screen.addPreference(normal);
        CheckBoxPreference protect = new CheckBoxPreference(context);
        Preference wireless = new Preference(context);
        normal.addPreference(protect);
        normal.addPreference(wireless);

        // The heading itself is never enabled, its rows are until the category is disabled.
        assertFalse(normal.isEnabled());
        // The rows follow the state set with setEnabled, not what isEnabled reports: the heading
        // reads false while wireless stays enabled.
        assertTrue(wireless.isEnabled());
        normal.setEnabled(false);
        assertFalse(wireless.isEnabled());
        assertFalse(protect.isEnabled());
    }
}
