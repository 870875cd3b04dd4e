/*
 * Covers J7, the high background use list, and J8, the choice page for one app, through real
 * activity launches. TestSystem supplies the battery, the power consumers and the packages marked
 * as high power, and the app reads and writes choices through the highpower content provider. Each
 * run follows one path: the list loads its rows, a row opens the choice page, the page's result is
 * handed back to the list with receiveResult, and the choice later reaches the provider's
 * malicelist. That last write is not synchronous, so the tests poll the provider. setUp clears
 * AbeUtils's static list so one test's rows cannot leak into the next.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static com.cymerio.powersaving.AppPowerDetailTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.res2.ViewIds;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.abe.AppInfo;
import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.listitem.VListContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import power.stats.TaskExecutor;

/** J7 the high background use list and J8 the background choice of one app. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPowerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AbeUtils.clearAppList();
        TestSystem.setBattery(context, 57, 0);
        // Pairs of package and value separated by colons, with pairs separated by commas.
        TestSystem.setConsumers(context, "com.example.maps:120,com.example.video:60");
    }

    @Test
    public void mainScreenRowListsHighUseAppsAndARowSavesItsChoice() throws Exception {
        TestSystem.setHighPower(context, "com.example.maps,com.example.video");
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class).setup().get();
        // The click only queues an intent; the list activity is built from it below.
        main.findViewById(ViewIds.excessive_power_item).performClick();
        // A slow load: the list is laid out empty first, and its rows come in afterwards.
        CountDownLatch slow = new CountDownLatch(1);
        // Each of three tasks blocks on the latch until countDown, keeping TaskExecutor busy while
        // the list is built; "maps" being absent before countDown shows the list was laid out
        // before its rows arrived.
        for (int i = 0; i < 3; i++) {
            TaskExecutor.getInstance().execute(() -> {
                try {
                    slow.await();
                } catch (InterruptedException e) {
                    // A Runnable cannot throw a checked exception, so the interrupt is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            });
        }
        Activity list = Robolectric.buildActivity(ExcessivePowerManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(null, findText(list.getWindow().getDecorView(), "maps"));
        slow.countDown();
        await(() -> findText(list.getWindow().getDecorView(), "video") != null);
        View video = findText(list.getWindow().getDecorView(), "video");
        assertTrue(video != null && video.isShown());
        // The row for maps, whose summary reflects its current button status.
        VListContent row = rowOf(list, "maps");
        // State 0, which the choice page shows as "Allow".
        assertEquals("Allowed in the background", row.getSummaryView().getText().toString());
        await(() -> row.getIconView() != null && row.getIconView().isShown());
        assertTrue(row.getIconView().isShown());
        row.performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        ActivityController<ExcessivePowerDescriptionActivity> choice =
                Robolectric.buildActivity(ExcessivePowerDescriptionActivity.class, opened).setup();
        Activity page = choice.get();
        await(() -> page.findViewById(ViewIds.default_row) != null);
        page.findViewById(ViewIds.default_row).performClick();
        // The page sends the userKill broadcast first and POWER_SELECT last, so the last two
        // entries are checked in that order.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent select = sent.get(sent.size() - 1);
        assertEquals("com.vivo.abe.POWER_SELECT", select.getAction());
        assertEquals("com.example.maps", select.getStringExtra("app_pkg"));
        assertEquals("com.vivo.abe.userKill", sent.get(sent.size() - 2).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result's AppInfo carries button status 2, which the list row shows as "Managed by
        // the system" once the result is delivered.
        assertEquals(2, ((AppInfo) shadowOf(page).getResultIntent().getSerializableExtra("appInfo")).getButtonStatus());
        // receiveResult hands the page's result to the list as a returning activity would; idling
        // then lets the row update.
        shadowOf(list).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Managed by the system", row.getSummaryView().getText().toString());

        // Pausing and stopping the page comes before the provider poll, which waits until
        // malicelist holds any row.
        choice.pause().stop();
        Uri malice = Uri.parse("content://com.vivo.abe.highpower.provider/malicelist");
        await(() -> {
            try (Cursor c = context.getContentResolver().query(malice, null, null, null, null)) {
                return c.getCount() > 0;
            }
        });
        try (Cursor saved = context.getContentResolver().query(malice, null, "package = ?", new String[]{"com.example.maps"}, null)) {
            assertTrue(saved.moveToFirst());
            // The saved row for maps must hold the status the page returned, 2, with userKill 0.
            assertEquals(2, saved.getInt(saved.getColumnIndex("buttonStatus")));
            assertEquals(0, saved.getInt(saved.getColumnIndex("userKill")));
        }
    }

    @Test
    public void allowAfterDefaultShowsOnReturnAndOnAFreshList() throws Exception {
        TestSystem.setHighPower(context, "com.example.maps");
        // Seeds an earlier user choice of status 2: an update to appList selected by package, then
        // an insert into malicelist, which needs the package column added.
        ContentValues chosen = new ContentValues();
        chosen.put("isUserChoice", 1);
        chosen.put("buttonStatus", 2);
        chosen.put("userKill", 0);
        context.getContentResolver().update(Uri.parse("content://com.vivo.abe.highpower.provider/appList"), chosen, "package = ?", new String[]{"com.example.maps"});
        chosen.put("package", "com.example.maps");
        context.getContentResolver().insert(Uri.parse("content://com.vivo.abe.highpower.provider/malicelist"), chosen);
        Activity list = Robolectric.buildActivity(ExcessivePowerManagerActivity.class).setup().get();
        VListContent row = rowOf(list, "maps");
        assertEquals("Managed by the system", row.getSummaryView().getText().toString());
        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ExcessivePowerDescriptionActivity.class, opened).setup().get();
        await(() -> page.findViewById(ViewIds.allow_row) != null);
        page.findViewById(ViewIds.allow_row).performClick();
        shadowOf(list).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Allowed in the background", row.getSummaryView().getText().toString());

        // Allowing has to end up as a malicelist row with userKill 1; poll for it before the fresh
        // list is built.
        await(() -> {
            try (Cursor c = context.getContentResolver().query(Uri.parse("content://com.vivo.abe.highpower.provider/malicelist"), null, "userKill = 1", null, null)) {
                return c.getCount() > 0;
            }
        });
        // Cleared as setUp does, so the fresh list is built without the first list's entries.
        AbeUtils.clearAppList();
        Activity fresh = Robolectric.buildActivity(ExcessivePowerManagerActivity.class).setup().get();
        assertEquals("Allowed in the background", rowOf(fresh, "maps").getSummaryView().getText().toString());
    }

    @Test
    public void anUninstalledAppInTheProviderLeavesTheAppsAfterItListed() throws Exception {
        // The background manager still lists an app removed since; maps comes after it.
        TestSystem.setHighPower(context, "com.example.removed,com.example.maps");
        // The removed package comes first in the list; maps must still appear after it.
        Activity list = Robolectric.buildActivity(ExcessivePowerManagerActivity.class).setup().get();
        await(() -> findText(list.getWindow().getDecorView(), "maps") != null);
        assertTrue(findText(list.getWindow().getDecorView(), "maps") != null);
    }

    @Test
    public void searchActionShowsTheEmptyViewWithoutHighUseApps() throws Exception {
        TestSystem.setHighPower(context, "");
        // The search action bound to this package has to resolve to BackgroundHighUsageActivity,
        // which is then built with that intent.
        Intent intent = new Intent("com.cymerio.powersaving.battery.high.power.jump").setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(BackgroundHighUsageActivity.class.getName(), name);
        Activity list = Robolectric.buildActivity(BackgroundHighUsageActivity.class, intent).setup().get();
        VBlankView empty = list.findViewById(ViewIds.emptyImageView);
        // With no high-use packages the empty view shows its text and the recycler view stays
        // hidden.
        await(empty::isShown);
        assertTrue(empty.getBlankTextView().isShown());
        assertEquals("No apps with high background power use", empty.getBlankTextView().getText().toString());
        assertTrue(!list.findViewById(ViewIds.recycler_view).isShown());
    }

    /** The list row that holds the text, once the list shows it. */
    private static VListContent rowOf(Activity list, String text) throws InterruptedException {
        // Waits for the text, then climbs parents until a VListContent; if no ancestor is one, the
        // cast fails once the climb reaches a parent that is not a View.
        await(() -> findText(list.getWindow().getDecorView(), text) != null);
        View row = findText(list.getWindow().getDecorView(), text);
        while (!(row instanceof VListContent)) {
            row = (View) row.getParent();
        }
        return (VListContent) row;
    }
}
