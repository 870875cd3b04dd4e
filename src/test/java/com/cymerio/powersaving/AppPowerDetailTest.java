/*
 * Drives the power-usage screens in Robolectric: the ranking list, an app's detail page with its
 * 24-hour and 7-day tabs, the consumption breakdown and the background-activity choice page. Each
 * test seeds battery, consumer and usage data through TestSystem and PowerUsageStats, builds an
 * activity and waits with await until its rows show values, then checks text, layout or drawn
 * pixels. A click does not navigate by itself; the next screen is built from the intent the shadow
 * recorded as started. The page helpers look inside the ViewPager2's inner RecyclerView, so they
 * find a tab only once it has been laid out.
 */
package com.cymerio.powersaving;

import static com.cymerio.powersaving.MainScreenTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.ViewIds;

import com.cymerio.powersaving.activity.ExcessivePowerDescriptionActivity;
import com.cymerio.powersaving.fuelgauge.MorePowerMessageActivity;
import com.cymerio.powersaving.fuelgauge.PowerAppActivity;
import com.cymerio.powersaving.fuelgauge.PowerUsageSummaryActivity;
import com.torviria.widget.listitem.VListContent;
import com.vivo.vpower.BatterySipper;
import com.vivo.vpower.PowerUsageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.function.IntPredicate;

/** J2 app power detail and J9 its consumption breakdown. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen.
@Config(qualifiers = "w393dp-h851dp")
public class AppPowerDetailTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Empties recorded usage first, since two tests add display-feature records with
        // recordUsage and those would otherwise stay beside the seeded consumers.
        PowerUsageStats.clear();
        TestSystem.setBattery(context, 57, 0);
        // mAh, a third in the foreground; 30 minutes, 10 of them in the foreground; video's 12 mAh
        // on the mobile network and 6 on Wi-Fi.
        TestSystem.setConsumers(context, "com.example.maps:120,com.example.video:60:30:12:6");
    }

    /**
     * Depth-first, a parent before its children, it returns the first TextView whose whole text
     * equals the string. A view with null text compares as "null" through String.valueOf, and no
     * match gives null, which the awaits treat as not shown yet.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        // The condition checks instanceof each round, so a leaf view skips the loop without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the summary line of the VListContent row with that id; a view of another type throws
     * ClassCastException, and a missing id gives a NullPointerException.
     */
    private static String summary(View page, int id) {
        return String.valueOf(((VListContent) page.findViewById(id)).getSummaryView().getText());
    }

    /** The hourly tab of the detail page. */
    private static View hourlyPage(Activity detail) {
        // Takes the first attached child of the pager's inner RecyclerView and that holder's first
        // child, which is the hourly tab while position 0 is the first child, as it is right after
        // setup.
        return ((ViewGroup) ((ViewPager2) detail.findViewById(ViewIds.view_pager)).getChildAt(0)).getChildAt(0);
    }

    /** The tab at the position of the detail page's pager. */
    private static View page(Activity detail, int position) {
        // Matches children by adapter position, because after setCurrentItem the child order need
        // not follow position; a tab not attached yet gives null, which is why the awaits test for
        // null first.
        RecyclerView pages = (RecyclerView) ((ViewPager2) detail.findViewById(ViewIds.view_pager)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAdapterPosition(pages.getChildAt(i)) == position) {
                return ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Screen y of the bottom edge: a view whose top is at y 300 with height 120 ends at 420.
     */
    private static int bottomOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    /** Scrolled until its bottom is on the screen, each row of the page shows whole below the tab bar. */
    private static void assertRowsScrollIntoView(Activity detail, View page) {
        ScrollView scroll = detail.findViewById(ViewIds.scroll_view);
        // The blur layout holds the tab bar; no row may slide under its bottom edge.
        int barBottom = bottomOnScreen(detail.findViewById(ViewIds.blur_layout));
        for (int id : new int[]{ViewIds.summary_item, ViewIds.usage_item, ViewIds.time_item, ViewIds.wake_lock_item,
                ViewIds.network_item, ViewIds.background_item, ViewIds.force_stop_item}) {
            View row = page.findViewById(id);
            Rect inContent = new Rect(0, 0, row.getWidth(), row.getHeight());
            // Brings the row's bounds into the scroll view's coordinates, so inContent.bottom is
            // the row's bottom within the scrolled content.
            scroll.offsetDescendantRectToMyCoords(row, inContent);
            // Lines the row's bottom up with the scroll view's bottom edge: a row ending at 1520
            // in a 900 px scroll view gives scrollTo(0, 620), and ScrollView clamps a negative
            // target for rows near the top to 0.
            scroll.scrollTo(0, inContent.bottom - scroll.getHeight());
            Rect shown = new Rect();
            // Passes only if some part is visible, that part is the row's full height and it
            // starts at or below the tab bar; the message names the row's resource entry and the
            // visible rect.
            assertTrue(row.getResources().getResourceEntryName(id) + " " + shown,
                    row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && shown.top >= barBottom);
        }
        // These four rows must also carry a value; the other three are checked only for placement.
        for (int id : new int[]{ViewIds.usage_item, ViewIds.time_item, ViewIds.wake_lock_item, ViewIds.network_item}) {
            assertTrue(summary(page, id).length() > 0);
        }
    }

    /** Pixels drawn on the screen inside the view that match the colour test. */
    static int pixels(Activity activity, View view, IntPredicate colour) {
        // Draws the whole decor view into a bitmap of its size, so the counted pixels are those on
        // screen, views drawn over the measured one included; it needs real drawing, which the
        // caller test in this file turns on with GraphicsMode NATIVE.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        // Location in the window, not on the screen, because the bitmap starts at the decor view's
        // top-left corner.
        view.getLocationInWindow(at);
        int count = 0;
        // Tests every pixel of the view's rectangle: a 200 by 40 px label means 8000 tests.
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                if (colour.test(bitmap.getPixel(x, y))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Dark pixels drawn on the screen inside the view: a tab's words in the selected colour. */
    private static int darkPixels(Activity activity, View view) {
        // Only near-opaque, near-black pixels count: (alpha 255, 30, 30, 30) counts, (255, 120,
        // 120, 120) does not.
        return pixels(activity, view, c -> Color.alpha(c) > 200 && Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80);
    }

    /**
     * Follows maps from the ranking list to its detail page, checks its figures and both tabs,
     * stops it and opens the background-activity choice.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rankingRowOpensTheAppsDetailWithForceStopAndBackgroundRows() throws Exception {
        // The activity manager's shadow reports one running process, named after the maps package,
        // before any screen opens.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.maps";
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Intent launcher = new Intent(context, PowerSavingManagerActivity.class);
        Activity main = Robolectric.buildActivity(PowerSavingManagerActivity.class, launcher).setup().get();
        await(() -> findText(main.getWindow().getDecorView(), "maps") != null);
        View row = findText(main.getWindow().getDecorView(), "maps");
        // Climbs from the label to the list row, the direct child of a RecyclerView, because the
        // row is what gets clicked; a label outside any RecyclerView ends in a cast or null
        // failure at the top of the tree.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The high-power provider lists maps (not a system app), so its detail shows the
        // 'Background activity' row; the choice page (source_type battery) finds it there too.
        TestSystem.setHighPower(context, "com.example.maps");
        // The detail is built from the intent the main screen recorded, after setHighPower, so the
        // setting is in place before the detail is created.
        Activity detail = Robolectric.buildActivity(PowerAppActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = hourlyPage(detail);
        VListContent forceStop = page.findViewById(ViewIds.force_stop_item);
        // All three must hold first: force stop enabled, the foreground time filled in and the
        // background row shown.
        await(() -> forceStop.isEnabled() && summary(page, ViewIds.wake_lock_item).length() > 0
                && page.findViewById(ViewIds.background_item).isShown());
        assertEquals("maps", String.valueOf(((TextView) detail.findViewById(ViewIds.app_title)).getText()));
        // The app's name keeps a gap after its icon.
        assertTrue(detail.findViewById(ViewIds.app_title).getLeft() > detail.findViewById(ViewIds.app_icon).getRight());
        // The foreground share of maps' power: a third of 120 mAh is 40 mAh, and 40 / 120 =
        // 33.33%.
        assertEquals("33.33%", summary(page, ViewIds.usage_item));
        assertTrue(forceStop.getTitleView().isShown() && "Force stop".contentEquals(forceStop.getTitleView().getText()));
        // 10 min is the foreground part of maps' 30 minutes; the next row holds the other 30 - 10
        // = 20.
        assertEquals("10 min", summary(page, ViewIds.wake_lock_item));
        assertEquals("20 min", summary(page, ViewIds.network_item));

        // The tab bar sits below the app header and draws the selected tab's words; every row of
        // both tabs scrolls into view with its value.
        View tabs = detail.findViewById(ViewIds.tab_layout);
        int[] tabsAt = new int[2];
        tabs.getLocationOnScreen(tabsAt);
        // The tab bar's top is not above the header's bottom, so the two do not overlap.
        assertTrue(tabsAt[1] >= bottomOnScreen(detail.findViewById(ViewIds.app_header)));
        assertTrue(darkPixels(detail, findText(tabs, "Last 24 hours")) > 0);
        assertRowsScrollIntoView(detail, page);
        ((ViewPager2) detail.findViewById(ViewIds.view_pager)).setCurrentItem(1, false);
        // Switching without animation still attaches the second tab later, so the wait also covers
        // page returning null.
        await(() -> page(detail, 1) != null && summary(page(detail, 1), ViewIds.wake_lock_item).length() > 0
                && page(detail, 1).findViewById(ViewIds.background_item).isShown());
        assertTrue(darkPixels(detail, findText(tabs, "Last 7 days")) > 0);
        assertRowsScrollIntoView(detail, page(detail, 1));
        ((ViewPager2) detail.findViewById(ViewIds.view_pager)).setCurrentItem(0, false);

        // The hourly tab was selected again before this, and its force-stop and background rows
        // are the ones clicked.
        forceStop.performClick();
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        // The shadow records force-stopped packages; this waits until maps is among them.
        await(() -> shadowOf(manager).isPackageForceStopped("com.example.maps"));
        assertTrue(shadowOf(manager).isPackageForceStopped("com.example.maps"));

        page.findViewById(ViewIds.background_item).performClick();
        Intent background = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExcessivePowerDescriptionActivity.class.getName(), background.getComponent().getClassName());
        assertEquals("battery", background.getStringExtra("source_type"));
        Activity choice = Robolectric.buildActivity(ExcessivePowerDescriptionActivity.class, background).setup().get();
        // Waits for the app_name view, since the choice page may not have it right after setup.
        await(() -> choice.findViewById(ViewIds.app_name) != null);
        assertEquals("maps", String.valueOf(((TextView) choice.findViewById(ViewIds.app_name)).getText()));
    }

    @Test
    public void settingsPackageDetailOpensTheBreakdownOfItsOwnUse() throws Exception {
        // The package_name extra opens the detail for video without going through the ranking
        // list.
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "com.example.video");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        View page = hourlyPage(detail);
        await(() -> summary(page, ViewIds.usage_item).length() > 0);
        assertEquals("video", String.valueOf(((TextView) detail.findViewById(ViewIds.app_title)).getText()));

        // The summary row's click records the breakdown's intent, from which
        // MorePowerMessageActivity is built.
        page.findViewById(ViewIds.summary_item).performClick();
        Activity more = Robolectric.buildActivity(MorePowerMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        View content = more.getWindow().getDecorView();
        assertEquals("60 mAh used", summary(content, ViewIds.totalPowerItem));
        // Screen 15, mobile network 12 and Wi-Fi 6 of 60 mAh; no GPS, so the rest is "other".
        assertEquals("25%", summary(content, ViewIds.screenPowerItem));
        assertEquals("Screen", String.valueOf(((VListContent) content.findViewById(ViewIds.screenPowerItem)).getTitleView().getText()));
        // Shares of video's 60 mAh: screen 15 / 60 = 25%, mobile 12 / 60 = 20%, Wi-Fi 6 / 60 =
        // 10%, and other takes the rest, 60 - 15 - 12 - 6 = 27 mAh, so 27 / 60 = 45%.
        assertEquals("20%", summary(content, ViewIds.mobilePowerItem));
        assertEquals("10%", summary(content, ViewIds.wifiPowerItem));
        assertEquals("45%", summary(content, ViewIds.otherPowerItem));
        // The first row names the span of the tab it was opened from (timeType 1 from the 24-hour tab, 2 from the 7-day tab).
        assertEquals("Last 24 hours", String.valueOf(((VListContent) content.findViewById(ViewIds.totalPowerItem)).getTitleView().getText()));
        ((ViewPager2) detail.findViewById(ViewIds.view_pager)).setCurrentItem(1, false);
        // The same click from the 7-day tab must give the other span's title.
        await(() -> page(detail, 1) != null && summary(page(detail, 1), ViewIds.usage_item).length() > 0);
        page(detail, 1).findViewById(ViewIds.summary_item).performClick();
        Activity week = Robolectric.buildActivity(MorePowerMessageActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Last 7 days", String.valueOf(((VListContent) week.findViewById(ViewIds.totalPowerItem)).getTitleView().getText()));
    }

    @Test
    public void sevenDayTotalStaysWhenTheChartIsLaidOutAgain() throws Exception {
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "com.example.video");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        ((ViewPager2) detail.findViewById(ViewIds.view_pager)).setCurrentItem(1, false);
        await(() -> page(detail, 1) != null && summary(page(detail, 1), ViewIds.usage_item).length() > 0);
        // A narrower chart, as in a split window: the tab draws its chart and rows again.
        View chart = page(detail, 1).findViewById(ViewIds.battery_chart);
        // Halves the chart's width and requests layout; idleFor then runs 100 ms of the main
        // looper's pending layout and drawing before the click.
        chart.getLayoutParams().width = chart.getWidth() / 2;
        chart.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page(detail, 1).findViewById(ViewIds.summary_item).performClick();
        // The summary row's intent still carries video's 60 mAh after the second layout; 0 would
        // mean the extra was missing.
        assertEquals(60.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra("totalPower", 0), 0.001);
    }

    @Test
    public void displayFeatureDetailCountsOnlyItsOwnDrainType() throws Exception {
        // A QUALITY record of 40 mAh, 10 of it in the foreground, one minute old, so it lies
        // inside the 24-hour span.
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatterySipper.DrainType.QUALITY,
                System.currentTimeMillis() - 60000L, 0, null, 40, 10, 0, 0, 0));
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "ultra.clear.picture.quality");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        View page = hourlyPage(detail);
        await(() -> summary(page, ViewIds.usage_item).length() > 0);
        // 10 / 40 = 25%, and a totalPower of 40 shows that only the QUALITY record counts, not
        // video's 60 or maps' 120 mAh.
        assertEquals("25%", summary(page, ViewIds.usage_item));
        page.findViewById(ViewIds.summary_item).performClick();
        assertEquals(40.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra("totalPower", 0), 0.001);
    }

    @Test
    public void displayEnhancementDetailShowsItsTwoDrainTypesOnBothTabs() throws Exception {
        // Picture quality 40 mAh (10 in the foreground, 20 of 50 minutes), MEMC 20 mAh (5, 10 of 60).
        long now = System.currentTimeMillis();
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatterySipper.DrainType.QUALITY,
                now - 60000L, 0, null, 40, 10, 0, 1200000L, 3000000L));
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatterySipper.DrainType.MEMC,
                now - 60000L, 0, null, 20, 5, 0, 600000L, 3600000L));
        Intent intent = new Intent(context, PowerUsageSummaryActivity.class).putExtra("package_name", "enhanced.memc.super.resolution");
        Activity detail = Robolectric.buildActivity(PowerUsageSummaryActivity.class, intent).setup().get();
        View page = hourlyPage(detail);
        await(() -> summary(page, ViewIds.usage_item).length() > 0);
        // Both records add up: foreground 10 + 5 = 15 of 40 + 20 = 60 mAh gives 25%.
        assertEquals("25%", summary(page, ViewIds.usage_item));
        // Foreground time is 20 + 10 = 30 min; the background time next is 3000000 ms = 50 min
        // less 20, so 30, plus 3600000 ms = 60 min less 10, so 50.
        assertEquals("30 min", summary(page, ViewIds.wake_lock_item));
        // Background 30 + 50 minutes, counted once; a display feature has no 'Background activity' row.
        assertEquals("1 h 20 min", summary(page, ViewIds.network_item));
        assertEquals(View.GONE, page.findViewById(ViewIds.background_item).getVisibility());
        page.findViewById(ViewIds.summary_item).performClick();
        // 40 + 20 = 60 mAh from the two records.
        assertEquals(60.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra("totalPower", 0), 0.001);
        ((ViewPager2) detail.findViewById(ViewIds.view_pager)).setCurrentItem(1, false);
        await(() -> page(detail, 1) != null && summary(page(detail, 1), ViewIds.usage_item).length() > 0);
        // Both records, one minute old, lie inside the 7-day span as well, so the figures match
        // the hourly tab.
        assertEquals("25%", summary(page(detail, 1), ViewIds.usage_item));
        assertEquals("30 min", summary(page(detail, 1), ViewIds.wake_lock_item));
        assertEquals("1 h 20 min", summary(page(detail, 1), ViewIds.network_item));
        page(detail, 1).findViewById(ViewIds.summary_item).performClick();
        assertEquals(60.0, shadowOf(detail).getNextStartedActivity().getDoubleExtra("totalPower", 0), 0.001);
    }
}
