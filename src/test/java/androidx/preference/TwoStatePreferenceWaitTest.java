/*
 * A check-box preference in wait mode, clicked while off, calls its wait listener once and shows
 * its loading button instead of turning itself on. The preference is first bound to a real list
 * row, so the loading button exists when the click arrives.
 */
package androidx.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.torviria.widget.listitem.VListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwoStatePreferenceWaitTest {

    @Test
    public void clickInWaitModeAsksTheListenerInsteadOfToggling() {
        Context context = RuntimeEnvironment.getApplication();
        CheckBoxPreference pref = new CheckBoxPreference(context);
        pref.setItemClick(true);
        pref.setChecked(false);
        // A one-element array, so the lambda can count its calls.
        final int[] waits = {0};
        // OFF_TO_ON with the box unchecked makes this click the off-to-on case that waits.
        pref.setWaitType(TwoStatePreference.OFF_TO_ON);
        pref.setOnWaitListener(button -> waits[0]++);
        pref.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(new VListContent(context)));

        pref.performClick();

        assertEquals(1, waits[0]);
        // The box stays unchecked until the listener's side finishes the change.
        assertFalse(pref.isChecked());
        assertEquals(true, pref.getSwitchLoadingButton().isLoading());
    }
}
