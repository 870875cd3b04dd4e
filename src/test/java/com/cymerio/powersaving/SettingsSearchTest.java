package com.cymerio.powersaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J23: PowerSearchIndexablesProvider queried as Settings queries a search-indexables provider.
 * The manifest runs the provider in a process of its own, because its static block replaces the
 * component registry. Robolectric runs one process, so this class runs in a sandbox of its own
 * (a distinct configuration gives it its own class loader), as the provider's process has its own
 * copy of the app's classes; the screens' registry in the other tests is left alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cymerio.powersaving.search")
public class SettingsSearchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> query(String path, String column) {
        List<String> values = new ArrayList<>();
        // A null projection returns every column. getColumnIndexOrThrow fails on a missing column
        // instead of reading index -1.
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.cymerio.powersaving.search/" + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void settingsSearchGetsThePagesAndEachJumpOpensAnActivity() {
        PackageManager pm = context.getPackageManager();
        // The manifest must keep the provider out of the app's main process.
        String process = pm.resolveContentProvider("com.cymerio.powersaving.search", 0).processName;
        assertNotEquals(context.getApplicationInfo().processName, process);
        // Both pages must be listed, not just any non-empty set.
        List<String> pages = query(SearchIndexablesContract.INDEXABLES_XML_RES_PATH, "className");
        assertTrue(pages.toString(), pages.contains(PowerRankActivity.class.getName())
                && pages.contains(BackgroundHighUsageActivity.class.getName()));
        for (String xml : query(SearchIndexablesContract.INDEXABLES_XML_RES_PATH, "xmlResId")) {
            // Each xmlResId comes back as a string holding a resource id, and it must name an xml
            // resource.
            assertEquals("xml", context.getResources().getResourceTypeName(Integer.parseInt(xml)));
        }
        List<String> actions = query(SearchIndexablesContract.INDEXABLES_XML_RES_PATH, "intentAction");
        // Actions from the XML rows and the raw rows are checked alike.
        actions.addAll(query(SearchIndexablesContract.INDEXABLES_RAW_PATH, "intentAction"));
        for (String action : actions) {
            // setPackage limits matches to this app's own activities.
            Intent jump = new Intent(action).setPackage(context.getPackageName());
            // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, as an implicit
            // startActivity requires.
            assertFalse(action, pm.queryIntentActivities(jump, PackageManager.MATCH_DEFAULT_ONLY).isEmpty());
        }
        // The search component the static block registers adds the sleep-mode key.
        assertTrue(query(SearchIndexablesContract.NON_INDEXABLES_KEYS_PATH, "key").contains("battery_save_sleep_mode"));
    }
}
