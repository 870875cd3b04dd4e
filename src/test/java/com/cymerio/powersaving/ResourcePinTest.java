/*
 * Checks under Robolectric that ids held in generated holder fields reach the expected resources:
 * one string id by its entry name, another by its text, and a library attribute id by its entry
 * name.
 */
package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import powersave.impl.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ResourcePinTest {

    @Test
    public void holderIdsReachTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("title_battery_mode", context.getResources().getResourceEntryName(StringRes.titleBatteryMode));
        assertEquals("Power saving", context.getString(StringRes.titleSaveMode));
        // The attribute comes from the RecyclerView library's R class, so an id merged from a
        // dependency is checked as well.
        assertEquals("fastScrollEnabled",
                context.getResources().getResourceEntryName(androidx.recyclerview.R.attr.fastScrollEnabled));
    }
}
