package com.cymerio.powersaving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import app.res2.ChartDimenIds;
import app.res2.ResourceIds;
import app.resources.IconRes;
import app.res2.ViewIds;

import com.cymerio.powersaving.fuelgauge.PowerAppActivity;
import com.cymerio.powersaving.fuelgauge.PowerUsageSummaryActivity;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.view.AutoScaleTextView;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.tabs.TabDimenRes;
import com.torviria.widget.tipspopupwindow.VTipsLayout;
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat;
import com.vivo.vpower.PowerUsageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import powersave.impl.IconSizeRes;
import powersave.impl.StringRes;
import res.Strings;

@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the ranking rows below the charts are laid out too.
@Config(qualifiers = "h1600dp")
public class MainScreenTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PowerUsageStats.clear();
        TestSystem.setBattery(context, 57, 0);
        TestSystem.setConsumers(context, "com.example.maps:120,com.example.video:60");
        // Used three days ago only: it belongs to the seven-day ranking, not the 24-hour one.
        TestSystem.install(context, "com.example.ferry", 10200);
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(System.currentTimeMillis() - 3 * 86400000L,
                10200, "com.example.ferry", 90, 30, 20, 600000L, 1800000L));
    }

    private Activity startLauncher() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(context, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the background loads finish and their results reach the main thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View currentPage(ViewPager2 pager) {
        ViewGroup recycler = (ViewGroup) pager.getChildAt(0);
        return recycler.getChildAt(pager.getCurrentItem() == 0 ? 0 : recycler.getChildCount() - 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainScreenOpensWithBatteryModesSwitchesEntriesAndBothTabs() throws Exception {
        // Used 24 h 30 min before the next full hour: out of the 24-hour ranking, as on the detail page.
        TestSystem.install(context, "com.example.bus", 10201);
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(BatteryDatabaseHelper.getCalendarOffsetDays(0).getTimeInMillis()
                - 23 * 3600000L - 1800000L, 10201, "com.example.bus", 40, 10, 10, 600000L, 1800000L));
        Activity activity = startLauncher();
        ViewPager2 pager = activity.findViewById(ViewIds.view_pager);
        await(() -> texts(pager).contains("maps"));
        VListContent battery = activity.findViewById(IconSizeRes.iconSmall);
        String summary = String.valueOf(battery.getSummaryView().getText());
        assertTrue(summary, summary.startsWith("57"));
        assertNotNull(activity.findViewById(ViewIds.gear_seekbar));
        // Super power saving's "Learn more" link reads in the theme's blue, not in white.
        assertTrue(bluePixels(activity, ((VListContent) activity.findViewById(ViewIds.super_saving_item)).getSubtitleView()) > 0);
        for (int id : new int[]{ViewIds.super_saving_item, ViewIds.battery_style_item,
                ViewIds.excessive_power_item, ViewIds.background_power_item}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The header is as tall as its rows: the last one ends above the tabs.
        View lastRow = activity.findViewById(ViewIds.background_power_item);
        assertTrue(windowY(lastRow) + lastRow.getHeight() <= windowY(activity.findViewById(ViewIds.top_tab_layout)));
        assertEquals(2, pager.getAdapter().getItemCount());
        String ranking = texts(currentPage(pager));
        assertTrue(ranking, ranking.indexOf("maps") >= 0 && ranking.indexOf("maps") < ranking.indexOf("video"));
        assertTrue(ranking, !ranking.contains("ferry") && !ranking.contains("bus"));
        // The tips card: its title starts at the card's start, its words below the close button.
        View tipTitle = activity.findViewById(tipsres.ViewIds.vigour_tips_title);
        assertTrue(tipTitle.isShown() && tipTitle.getLeft() == 0);
        assertTrue(activity.findViewById(tipsres.ViewIds.vigour_tips_content).getTop()
                >= activity.findViewById(tipsres.ViewIds.vigour_tips_close).getBottom());
        // The info icon beside "Power consumption" opens the fingerprint dialog with its text, the
        // 24-hour header's help icon a tip popup with the chart's help text.
        activity.findViewById(ViewIds.tips_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(context.getString(Strings.fingerprint_power_dialog_content)));
        dialog.dismiss();
        currentPage(pager).findViewById(ViewIds.helpIconId).performClick();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        assertTrue(texts(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1])).contains(context.getString(ResourceIds.chartHelpText)));
        // On a white page the tip's body and its arrow (the lower strip) draw in a colour of their own.
        shadowOf(Looper.getMainLooper()).idle();
        VTipsLayout tip = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]).findViewById(IconRes.vtips);
        Bitmap tipPixels = Bitmap.createBitmap(tip.getWidth(), tip.getHeight(), Bitmap.Config.ARGB_8888);
        tipPixels.eraseColor(Color.WHITE);
        tip.draw(new Canvas(tipPixels));
        int arrowX = (int) tip.getArrowTopPoint().x;
        assertTrue(tipPixels.getPixel(arrowX, tip.getHeight() - tip.getArrowHeight() / 2) != Color.WHITE
                && tipPixels.getPixel(arrowX, tip.getHeight() - tip.getArrowHeight() - 2) != Color.WHITE);
        // The duration chart draws all its words, down to "0 min" and the hours, inside its height.
        View duration = currentPage(pager).findViewById(ViewIds.durationChartId);
        float[] lowest = {0};
        duration.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lowest[0] = Math.max(lowest[0], y + paint.descent());
            }
        });
        assertTrue(lowest[0] + " > " + duration.getHeight(), lowest[0] > 0 && lowest[0] <= duration.getHeight());
        // Ranked by time, each row reads its own minutes: maps 10 of its 30 in the foreground.
        currentPage(pager).findViewById(ViewIds.toggleButtonId).performClick();
        await(() -> texts(currentPage(pager)).contains("Foreground"));
        assertTrue(texts(currentPage(pager)), texts(currentPage(pager)).contains("maps|Foreground 10 min, background 20 min|"));
    }

    @Test
    public void sliderToSaveModeEntersPowerSaving() throws Exception {
        Activity activity = startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        VGearSeekbarCompat slider = activity.findViewById(ViewIds.gear_seekbar);
        assertTrue(ApStateUtils.getPowerSaveType(context) != 2);
        // A finger put down and lifted on the left end of the slider: the save-mode tick.
        float x = slider.getPaddingLeft() + 1;
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slider.getCurrentTickLevel());
        assertEquals(2, ApStateUtils.getPowerSaveType(context));
    }

    @Test
    public void pluggingTheChargerUpdatesTheBatteryHeader() throws Exception {
        Activity activity = startLauncher();
        TestSystem.setBattery(context, 80, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        VListContent battery = activity.findViewById(IconSizeRes.iconSmall);
        String summary = String.valueOf(battery.getSummaryView().getText());
        assertTrue(summary, summary.startsWith("80") && summary.contains(context.getString(StringRes.summaryPsm)));
    }

    /** Pixels of the tab indicator's blue drawn on the screen inside the view. */
    private static int bluePixels(Activity activity, View view) {
        return AppPowerDetailTest.pixels(activity, view, c -> Color.alpha(c) > 200 && Color.blue(c) > 200 && Color.red(c) < 120);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondTabShowsTheSevenDayRanking() throws Exception {
        // 70 mAh just after midnight six days ago: in the first of the seven days' bars, so in the list and total too.
        Calendar sixDaysAgo = BatteryDatabaseHelper.getCalendarOffsetDays(-6);
        sixDaysAgo.set(Calendar.HOUR_OF_DAY, 0);
        TestSystem.install(context, "com.example.night", 10202);
        PowerUsageStats.recordUsage(new PowerUsageStats.UsageRecord(sixDaysAgo.getTimeInMillis() + 300000L,
                10202, "com.example.night", 70, 20, 10, 600000L, 1800000L));
        // Full two hours ago, down to 57 % now. The used time is worked out once per minute of
        // the clock, which each test starts at 0: a minute on, this input is read.
        TestSystem.setLevelHistory("100,80,57");
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Activity activity = startLauncher();
        ViewPager2 pager = activity.findViewById(ViewIds.view_pager);
        // The tab bar tells the selected tab apart: its words in their own colour, the indicator under it.
        View tabs = activity.findViewById(ViewIds.top_tab_layout);
        TextView day = AppPowerDetailTest.findText(tabs, "Last 24 hours");
        TextView week = AppPowerDetailTest.findText(tabs, "Last 7 days");
        int selectedColor = day.getCurrentTextColor();
        assertTrue(selectedColor != week.getCurrentTextColor());
        assertTrue(bluePixels(activity, (View) day.getParent()) > 0 && bluePixels(activity, (View) week.getParent()) == 0);
        // The bar is a tab's height, not its words' height, so the indicator lies below the words.
        assertEquals(0, bluePixels(activity, day));
        pager.setCurrentItem(1, false);
        await(() -> texts(currentPage(pager)).contains("ferry"));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(selectedColor, week.getCurrentTextColor());
        assertTrue(selectedColor != day.getCurrentTextColor());
        assertTrue(bluePixels(activity, (View) week.getParent()) > 0 && bluePixels(activity, (View) day.getParent()) == 0);
        assertTrue(texts(currentPage(pager)).contains("ferry") && texts(currentPage(pager)).contains("night"));
        // 30 minutes each of maps, video, ferry and night; 120 + 60 + 90 + 70 mAh.
        assertEquals("2 h", String.valueOf(((TextView) currentPage(pager).findViewById(ViewIds.power_day_time)).getText()));
        assertTrue(String.valueOf(((TextView) currentPage(pager).findViewById(ViewIds.power_day_consume)).getText()).contains("340"));
        // The day chart's axis line (141 dp) holds one day name per column, today's last, and
        // nothing of the grid drawn into it. Off that line the grid draws its y labels: today's
        // 180 mAh (maps 120, video 60) is the busiest day, rounded up to an axis of 200; its
        // column, drawn last, reaches 180/200 of the way from the 0 line (119 dp) to the 200 line
        // (19 dp).
        List<String> axis = new ArrayList<>();
        List<String> scale = new ArrayList<>();
        RectF today = new RectF();
        float dp = context.getResources().getDisplayMetrics().density;
        float line = 141 * dp;
        currentPage(pager).findViewById(ViewIds.day_chart_view).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                (Math.abs(y - line) < 1 ? axis : scale).add(text.trim());
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                today.set(rect);
            }
        });
        assertEquals(axis.toString(), 7, axis.size());
        assertEquals(String.format("%ta", new Date()), axis.get(6));
        assertEquals("[200, 100, 0]", scale.toString());
        assertEquals(119 * dp - 180 / 200f * 100 * dp, today.top, 1);
        // Beside the title, the use since the last full charge: the battery stats start at the
        // history's last full level.
        TextView used = currentPage(pager).findViewById(ViewIds.battery_used_text);
        await(() -> used.length() > 0);
        assertEquals("2 h 0 min", String.valueOf(used.getText()));
        // Nothing fills the titles, duration chart, usage block or button under the day chart: the header ends with it.
        View dayChart = currentPage(pager).findViewById(ViewIds.day_chart_view);
        assertEquals(((View) dayChart.getParent().getParent()).getHeight(), ((View) dayChart.getParent()).getTop() + dayChart.getBottom());
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabWordsFitTheirBarsAtAPhonesDensity() throws Exception {
        Activity activity = startLauncher();
        ViewPager2 pager = activity.findViewById(ViewIds.view_pager);
        await(() -> texts(pager).contains("maps"));
        // At 3 px a dp the words of both bars (header and collapsed) take the tab dimension, once.
        for (int id : new int[]{ViewIds.top_tab_layout, ViewIds.bottom_tab_layout}) {
            for (String word : new String[]{"Last 24 hours", "Last 7 days"}) {
                assertEquals(context.getResources().getDimensionPixelSize(TabDimenRes.normalTextSize),
                        AppPowerDetailTest.findText(activity.findViewById(id), word).getTextSize(), 0.5f);
            }
        }
        // Both tabs lie inside the header's bar, and a tap on "Last 7 days" selects it, with the indicator under it.
        View tabs = activity.findViewById(ViewIds.top_tab_layout);
        View week = (View) AppPowerDetailTest.findText(tabs, "Last 7 days").getParent();
        assertTrue(week.getRight() + " > " + tabs.getWidth(), week.getRight() <= tabs.getWidth());
        week.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bluePixels(activity, week) > 0);
    }

    /** The words an hour chart draws under its hour labels (139 or 141 dp), once its hours up to "Now" are in. */
    private static String underAxis(View chart) throws InterruptedException {
        return chartTexts(chart, true);
    }

    /** The chart's texts under its axis (the day word) or on it (hours, levels). */
    private static String chartTexts(View chart, boolean underTheAxis) throws InterruptedException {
        List<String> under = new ArrayList<>();
        List<String> axis = new ArrayList<>();
        float limit = 145 * chart.getResources().getDisplayMetrics().density;
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            under.clear();
            axis.clear();
            chart.draw(new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    (y > limit ? under : axis).add(text);
                }
            });
            return axis.contains("Now");
        });
        return (underTheAxis ? under : axis).toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hourChartsMarkMidnightWithTheDayWord() throws Exception {
        // Local noon and levels back to noon the day before: the charts' midnight line is marked.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((48 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
        try {
            TestSystem.setLevelHistory("100,98,96,94,92,90,88,86,84,82,80,78,76,74,72,70,68,66,64,62,60,58,56,54,52");
            Activity activity = startLauncher();
            assertEquals("[Today]", underAxis(activity.findViewById(ViewIds.chartViewId)));
            // The chart starts at the hour after its first sample, 13:00, as the 24-hour ranking
            // does: after its level labels come its hours.
            assertTrue(chartTexts(activity.findViewById(ViewIds.chartViewId), false).contains(" 0%, 13, 15,"));
            // The app's page, a tap on its row away, marks it under its hour columns too.
            View row = AppPowerDetailTest.findText(activity.getWindow().getDecorView(), "maps");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            Activity detail = Robolectric.buildActivity(PowerAppActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals("[Today]", underAxis(detail.findViewById(ViewIds.battery_chart)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void durationChartDrawsTheScreenOnMinutesOfTheHours() throws Exception {
        TestSystem.setLevelHistory("90,80,70");
        TestSystem.setScreenHistory("20,40,10");
        Activity activity = startLauncher();
        await(() -> texts(activity.getWindow().getDecorView()).contains("maps"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The screen-on parts of the columns are drawn in the theme's blue.
        assertTrue(bluePixels(activity, activity.findViewById(ViewIds.durationChartId)) > 0);
    }

    private static int windowY(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /** The screen's top rows as drawn. */
    private static int[] topPixels(View root, int rows) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] pixels = new int[root.getWidth() * rows];
        bitmap.getPixels(pixels, 0, root.getWidth(), 0, 0, root.getWidth(), rows);
        return pixels;
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragOnTheListCollapsesTheHeaderUnderTheBlurBar() throws Exception {
        Activity activity = startLauncher();
        await(() -> texts(activity.findViewById(ViewIds.view_pager)).contains("maps"));
        AppBarLayout appBar = activity.findViewById(ViewIds.app_bar_layout);
        View root = activity.getWindow().getDecorView();
        // Expanded, the toolbar sits at the screen's top and the header's first row starts once the
        // collapsing toolbar's top padding (base padding plus toolbar height) below the top.
        View toolbar = activity.findViewById(ViewIds.toolbar_layout);
        View firstRow = ((ViewGroup) activity.findViewById(ViewIds.grid_layout)).getChildAt(0);
        assertArrayEquals(new int[] {0, activity.getResources().getDimensionPixelSize(ChartDimenIds.topPadding) + toolbar.getHeight()},
                new int[] {windowY(toolbar) - windowY(appBar), windowY(firstRow) - windowY(appBar)});
        // A finger drags 600 px up from the list: the list's spring layout hands the scroll to the
        // coordinator first, so the header collapses.
        float x = 200, y = appBar.getBottom() + 40;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(-appBar.getTotalScrollRange(), appBar.getTop());
        // The blur bar that then takes the toolbar's place is drawn over the collapsed header:
        // hiding the header changes none of its pixels.
        int rows = activity.findViewById(ViewIds.blur_layout).getHeight();
        int[] drawn = topPixels(root, rows);
        appBar.setVisibility(View.INVISIBLE);
        assertArrayEquals(drawn, topPixels(root, rows));
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp")
    public void searchKeyBatteryUsageLandsOnTheHeadingBelowTheBar() throws Exception {
        // The settings search opens the main screen at key battery_usage: the header collapses and
        // the page, with the heading and its words, starts below the blur bar that then covers the top.
        Intent intent = new Intent(context, PowerSavingManagerActivity.class).putExtra(":settings:fragment_args_key", "battery_usage");
        Activity activity = Robolectric.buildActivity(PowerSavingManagerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppBarLayout appBar = activity.findViewById(ViewIds.app_bar_layout);
        assertEquals(-appBar.getTotalScrollRange(), appBar.getTop());
        TextView heading = activity.findViewById(ViewIds.batteryUsageId);
        assertEquals(context.getString(ResourceIds.summary_title), String.valueOf(heading.getText()));
        assertTrue(heading.isShown() && windowY(activity.findViewById(ViewIds.view_pager)) >= activity.findViewById(ViewIds.blur_layout).getBottom());
    }

    @Test
    public void entryActivitiesLeadToTheMainScreen() {
        Activity settings = Robolectric.buildActivity(PowerManagerSettingsActivity.class).setup().get();
        assertEquals(PowerRankActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Activity summary = Robolectric.buildActivity(PowerUsageSummaryActivity.class).setup().get();
        assertEquals(PowerRankActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    /** A header figure too long for its three lines is shown at a smaller size from its first layout on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerTextTooLongForItsLinesIsScaledWhenFirstShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScaleTextView text = new AutoScaleTextView(activity, null);
        text.setText("Screen on 2 h 0 min, screen off 10 h 30 min, in the background 4 h 15 min since the last full charge");
        float size = text.getTextSize();
        activity.setContentView(text, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getTextSize() + " px", text.getTextSize() < size && text.getLineCount() <= 3);
    }
}
