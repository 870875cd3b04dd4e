package com.cymerio.powersaving.model.v2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.BatterySipperItem;
import com.cymerio.powersaving.fuelgauge.PowerUsageDetail;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.vivo.vpower.BatterySipper;
import com.vivo.vpower.PowerUsageStats;

import power.stats.AbstractBatteryDataParse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's view of the system power statistics: battery level history and per-app consumption,
 * read by time window and turned into the chart snapshots and rankings the pages show. Results go
 * to the caller's handler: 1 level snapshot or daily list or hourly map, 2 hourly list, 3 ranking
 * pair (or one item's totals), 4 ranking pair with its mAh (or the 24-hour totals of packages).
 */
public class BatteryDatabaseHelper extends AbstractBatteryDataParse {
    private static final String TAG = "BatteryDatabaseHelper";
    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;
    private static BatteryDatabaseHelper instance;

    /**
     * This is a lazy singleton under the class lock, so every caller shares one instance.
     */
    public static synchronized BatteryDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new BatteryDatabaseHelper();
        }
        return instance;
    }

    /**
     * The current hour (minutes and below cleared) moved by the given number of days.
     */
    public static Calendar getCalendarOffsetDays(int days) {
        // The hour is kept. For example, 14:37:12.500 with -1 gives yesterday 14:00:00.000. Adding
        // DATE keeps the wall-clock hour.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, days);
        return calendar;
    }

    private static Context appContext(Context context) {
        // The application context wins. A null argument, as sendDaily passes, returns null when
        // the application context is not set.
        return PowerSavingApplication.appContext != null ? PowerSavingApplication.appContext : context;
    }

    private static long startOfDay(int offsetDays) {
        Calendar calendar = getCalendarOffsetDays(offsetDays);
        // This is local midnight of the offset day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * One ranking entry per app (uid and package) with the consumption recorded in the window.
     */
    private ArrayList buildEntries(Context context, long from, long to, String onlyPackage) {
        Map<String, BatterySipperItem> byApp = new HashMap<>();
        ArrayList entries = new ArrayList();
        PackageManager pm = context.getPackageManager();
        for (PowerUsageStats.UsageRecord record : PowerUsageStats.getUsage(from, to)) {
            if (onlyPackage != null && !onlyPackage.equals(record.packageName)) {
                continue;
            }
            // The key holds drain type, uid and package, so one package under two uids or drain
            // types gives two entries.
            String key = record.drainType + "/" + record.uid + "/" + record.packageName;
            BatterySipperItem item = byApp.get(key);
            if (item == null) {
                item = new BatterySipperItem(context);
                // The mapping goes by ordinal, so both DrainType enums must list their constants
                // in the same order.
                item.drainType = PowerUsageDetail.DrainType.values()[record.drainType.ordinal()];
                item.uid = record.uid;
                item.packageName = record.packageName;
                // Title and label stay the package name and the icon stays unset when the package
                // is not installed.
                item.title = record.packageName;
                item.label = record.packageName;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(record.packageName, 0);
                    item.label = String.valueOf(pm.getApplicationLabel(info));
                    item.icon = pm.getApplicationIcon(info);
                } catch (PackageManager.NameNotFoundException e) {
                    PowerSavingLog.debug(TAG, "no package " + record.packageName);
                }
                byApp.put(key, item);
                // The list keeps first-seen order; the map only merges repeated records.
                entries.add(item);
            }
            item.power += record.power;
            item.totalPower += record.power;
            item.mainPower = item.totalPower;
            item.frontPower += record.frontPower;
            item.foregroundPower += record.frontPower;
            item.backgroundPower += record.power - record.frontPower;
            item.screenPower += record.screenPower;
            item.mobilePower += record.mobilePower;
            item.wifiPower += record.wifiPower;
            // The item's times are seconds (as PowerSipper.normalize gives them), usageTimeMs ms;
            // usageTime is the background part, as BatterySipperItem.update sets it.
            item.frontTime += record.frontTime / 1000L;
            item.usageTime += (record.usageTime - record.frontTime) / 1000L;
            // The second values truncate per record; for example, 1,999 ms adds 1 s each time.
            // usageTimeMs keeps the exact sum.
            item.usageTimeMs += record.usageTime;
            item.backgroundTime += (record.usageTime - record.frontTime) / 1000L;
        }
        return entries;
    }

    private ArrayList rank(Context context, long from, long to) {
        ArrayList entries = buildEntries(context, from, to, null);
        PowerTotals totals = sumTotals(entries);
        // The flag is true for windows of one hour or less.
        return buildAppRank(context, entries, totals, to - from <= HOUR, TAG);
    }

    @Override
    public void loadTodayRank(Context context, Handler handler) {
        sendPercentPairs(rank(appContext(context), startOfDay(0), System.currentTimeMillis()), handler);
    }

    /**
     * What 3 as the daily report (VCodeService) reads it: today's ranking pair first, then the
     * ranking of the seven calendar days that the daily bars (sendDaily) cover.
     */
    @Override
    public void loadWeekRank(Context context, Handler handler) {
        // Passing a null handler builds the pair without sending it. The week window runs from
        // midnight six days ago, seven calendar days including today.
        Pair today = sendPercentPairs(rank(appContext(context), startOfDay(0), System.currentTimeMillis()), null);
        Pair week = sendPercentPairs(rank(appContext(context), startOfDay(-6), System.currentTimeMillis()), null);
        // Only the week's second element travels; its first is discarded.
        handler.obtainMessage(3, new Pair(today, week.second)).sendToTarget();
    }

    /**
     * The window of the last days - 1 days up to the next full hour, e.g. 2 gives the last 24
     * hours.
     */
    @Override
    public void loadRankForDays(Context context, int days, Handler handler) {
        // At 14:20 with days 2, the window runs from yesterday 15:00 to today 15:00. With days 1
        // start equals end, so the window is empty.
        long start = getCalendarOffsetDays(-(days - 1)).getTimeInMillis() + HOUR;
        long end = getCalendarOffsetDays(0).getTimeInMillis() + HOUR;
        sendPercentPairs(rank(appContext(context), start, end), handler);
    }

    @Override
    public int queryTotalPercent(Context context, Handler handler, long from, long to) {
        ArrayList entries = rank(appContext(context), from, to);
        return sendPercentTotal(entries, handler);
    }

    /**
     * The level samples of the last 24 hours as the chart snapshot (what 1), from the start of this
     * hour a day ago: the chart starts at the hour after its first sample, the 24-hour ranking's first hour.
     */
    @Override
    public void loadBatteryStats(Context context, Handler handler) {
        long now = System.currentTimeMillis();
        SampleBuffer buffer = new SampleBuffer();
        // From the current hour a day ago until now; at 14:20 that is 24 h 20 min. The screen time
        // below starts at now - DAY instead.
        for (PowerUsageStats.LevelRecord record : PowerUsageStats.getLevels(getCalendarOffsetDays(-1).getTimeInMillis(), now)) {
            // Only the charging status counts as 1; full and any other status count as 0.
            int charging = record.status == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
            // Sample times are whole minutes.
            recordSample(record.time / 60000L, record.level, charging, buffer);
        }
        putScreenTime(buffer, now - DAY, now);
        sendSampleData(buffer, handler);
    }

    /**
     * The screen time of the hours in the window into the snapshot's extras, as the 24-hour
     * screen-time chart reads them: each hour's start in ms to a pair of screen-on and screen-off
     * ms.
     */
    private static void putScreenTime(SampleBuffer buffer, long from, long to) {
        for (PowerUsageStats.ScreenRecord record : PowerUsageStats.getScreen(from, to)) {
            // Records are floored to the hour, e.g. 14:37 gives 14:00. A later record of the same
            // hour replaces the earlier one.
            buffer.extras.put(record.time / HOUR * HOUR, new Pair(record.screenOnTime, record.screenOffTime));
        }
    }

    /**
     * Seven daily entries, today first, of what the filter selects (what 1).
     */
    private void sendDaily(Handler handler, DailyFilter filter) {
        Context context = appContext(null);
        ArrayList days = new ArrayList();
        for (int i = 0; i < 7; i++) {
            long from = startOfDay(-i);
            // Today ends now; each earlier day runs midnight to midnight.
            long to = i == 0 ? System.currentTimeMillis() : startOfDay(-i + 1);
            BatterySipperItem day = new BatterySipperItem(context);
            for (Object o : buildEntries(context, from, to, null)) {
                BatterySipperItem item = (BatterySipperItem) o;
                if (filter.accept(item)) {
                    day.accumulate(item);
                    day.power += filter.power(item);
                }
            }
            // Days with no match still get an empty entry, so the list always has seven.
            days.add(day);
        }
        Message msg = Message.obtain(handler, 1, days);
        msg.sendToTarget();
    }

    private interface DailyFilter {
        boolean accept(BatterySipperItem item);

        double power(BatterySipperItem item);
    }

    private static DailyFilter packages(final List packages) {
        return new DailyFilter() {
            @Override
            public boolean accept(BatterySipperItem item) {
                // A null list accepts every package; PowerUsageFragment's loadDailyList(null)
                // therefore sums all apps.
                return packages == null || packages.contains(item.packageName);
            }

            @Override
            public double power(BatterySipperItem item) {
                return item.totalPower;
            }
        };
    }

    private static DailyFilter drainType(final BatterySipper.DrainType... types) {
        return new DailyFilter() {
            @Override
            public boolean accept(BatterySipperItem item) {
                for (BatterySipper.DrainType type : types) {
                    // The two enums are compared by ordinal, like buildEntries maps them.
                    if (item.drainType.ordinal() == type.ordinal()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public double power(BatterySipperItem item) {
                return item.totalPower;
            }
        };
    }

    @Override
    public void loadPackageUsage(String packageName, Handler handler) {
        List list = new ArrayList();
        list.add(packageName);
        sendDaily(handler, packages(list));
    }

    @Override
    public void loadDailyList(List list, Handler handler) {
        sendDaily(handler, packages(list));
    }

    @Override
    public void loadByDrainType(BatterySipper.DrainType type, Handler handler) {
        sendDaily(handler, drainType(type));
    }

    /**
     * Power and foreground power of each of the last 24 hours, oldest first, under keys 0 and 1
     * (what 1), then the totals of the window (what 3).
     */
    private void sendHourly(Handler handler, DailyFilter filter) {
        Context context = appContext(null);
        // At 14:20, end is 15:00. Slot 0 is yesterday 15:00 to 16:00 and slot 23 is the current
        // hour.
        long end = getCalendarOffsetDays(0).getTimeInMillis() + HOUR;
        double[] power = new double[24];
        double[] front = new double[24];
        BatterySipperItem total = new BatterySipperItem(context);
        for (int i = 0; i < 24; i++) {
            long from = end - (24 - i) * HOUR;
            // Each hour is a separate query, so a call makes 24 of them.
            for (Object o : buildEntries(context, from, from + HOUR, null)) {
                BatterySipperItem item = (BatterySipperItem) o;
                if (filter.accept(item)) {
                    power[i] += filter.power(item);
                    front[i] += item.frontPower;
                    total.accumulate(item);
                }
            }
        }
        Map map = new HashMap();
        map.put(0, power);
        map.put(1, front);
        Message.obtain(handler, 1, map).sendToTarget();
        // What 1 is sent before what 3 on the same handler.
        Message.obtain(handler, 3, total).sendToTarget();
    }

    @Override
    public void loadAppUsage(String packageName, Handler handler) {
        List list = new ArrayList();
        list.add(packageName);
        sendHourly(handler, packages(list));
    }

    @Override
    public void loadPowerList(List list, Handler handler) {
        sendHourly(handler, packages(list));
    }

    /**
     * The totals of the given packages in the last 24 hours (what 4).
     */
    @Override
    public void loadHourlyList(List list, Handler handler) {
        Context context = appContext(null);
        long now = System.currentTimeMillis();
        BatterySipperItem total = new BatterySipperItem(context);
        DailyFilter filter = packages(list);
        // This is a rolling 24 hours from now, not aligned to the hour like sendHourly.
        for (Object o : buildEntries(context, now - DAY, now, null)) {
            if (filter.accept((BatterySipperItem) o)) {
                total.accumulate((BatterySipperItem) o);
            }
        }
        Message.obtain(handler, 4, total).sendToTarget();
    }

    @Override
    public void loadByType(BatterySipper.DrainType type, Handler handler) {
        sendHourly(handler, drainType(type));
    }

    /**
     * The hourly entries of the last 24 hours for the given types (what 2, arg1 the first hour),
     * as the 24-hour tab (BatteryDetailFragment.aggregateHourly) reads them.
     */
    @Override
    public void loadByDrainTypes(Handler handler, BatterySipper.DrainType... types) {
        Context context = appContext(null);
        long end = getCalendarOffsetDays(0).getTimeInMillis() + HOUR;
        List hours = new ArrayList();
        for (int i = 0; i < 24; i++) {
            long from = end - (24 - i) * HOUR;
            BatterySipperItem hour = new BatterySipperItem(context);
            for (Object o : buildEntries(context, from, from + HOUR, null)) {
                // A type listed twice counts its matching items twice.
                for (BatterySipper.DrainType type : types) {
                    DailyFilter filter = drainType(type);
                    BatterySipperItem item = (BatterySipperItem) o;
                    if (filter.accept(item)) {
                        hour.accumulate(item);
                        hour.power += filter.power(item);
                    }
                }
            }
            hours.add(hour);
        }
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(end - DAY);
        // arg1 is the hour of end - DAY; at 14:20 it is 15.
        Message.obtain(handler, 2, first.get(Calendar.HOUR_OF_DAY), 0, hours).sendToTarget();
    }

    /**
     * Seven daily entries, today first, of the given types (what 1), as the 7-day tab
     * (BatteryDaysFragment) reads them.
     */
    @Override
    public void loadHourlyByDrainTypes(Handler handler, BatterySipper.DrainType... types) {
        // Despite the name, this sends the seven daily entries.
        sendDaily(handler, drainType(types));
    }
}
