/*
 * Turns raw battery samples and per-app power entries into chart and ranking data, then posts the
 * results to a Handler as Messages. recordSample fills a caller-owned SampleBuffer with parallel
 * minute, level and charging lists, and sendSampleData wraps those lists in a PowerSnapshot. For
 * app data, sumTotals feeds distributePercent, which rounds shares to whole percents that add up
 * to 100. buildAppRank filters and merges entries and folds unwanted apps into one combined entry
 * with uid -4098. mergeDuplicateEntries and distributePercent both recognise that entry by its
 * uid, and distributePercent places it last.
 */
package power.stats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.BatterySipperItem;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.fuelgauge.PowerUsageDetail;
import com.cymerio.powersaving.utils.CollectionUtils2;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import app.powersaving.report.StatisticsReporter;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.IconFilterUtils;

public abstract class AbstractBatteryDataParse implements BatteryDataSource {

    /**
     * These formats use Locale.US, so digits and separators do not depend on the device locale;
     * dateTimeFormat prints a buffer's start time when it is reported.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    /**
     * Accumulator for one series covering at most 1440 minutes after startTime, filled by
     * recordSample; minutes, levels and chargingFlags stay parallel, one element per chart point,
     * so the same buffer must be passed to every call for the series.
     */
    public static class SampleBuffer {
        /**
         * Offsets in minutes from startTime, not absolute times.
         */
        public List<Integer> minutes = new ArrayList<>();
        public List<Integer> levels = new ArrayList<>();
        public List<Integer> chargingFlags = new ArrayList<>();
        public Map extras = new HashMap(0);
        /**
         * Epoch minutes of the latest recordSample call, whether or not that call added a point.
         */
        public long lastTime = 0;
        /**
         * Epoch minutes of the first sample moved to the next full hour; this is offset zero of
         * the series.
         */
        public long startTime = 0;
        int lastLevel = 0;
        int lastCharging = 0;
        /**
         * Offset of the last point added, used as the base for gap filling.
         */
        int lastMinutes = 0;
        boolean firstSample = true;
        int currentMinutes = 0;
    }

    /**
     * Running sums that buildAppRank reduces as it drops entries, so a caller sees the reduced
     * values afterwards.
     */
    public static class PowerTotals {
        public double totalPower = 0;
        public double totalTime = 0;
    }

    /**
     * Posts the mode 1 percent list with what 4, using the same list for both halves of the Pair.
     * arg1 carries the total power rounded to the nearest integer and is also returned; for
     * example 123.6 gives 124.
     */
    public static int sendPercentTotal(ArrayList entries, Handler handler) {
        PowerTotals totals = sumTotals(entries);
        ArrayList distributed = distributePercent(entries, totals, 1);
        Pair pair = new Pair(distributed, distributed);
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = pair;
        msg.arg1 = (int) (totals.totalPower + 0.5);
        handler.sendMessage(msg);
        return msg.arg1;
    }

    /**
     * The PowerSnapshot shares the buffer's own lists by reference, so later recordSample calls on
     * the same buffer change what the receiver sees.
     */
    public static void sendSampleData(SampleBuffer sampleBuffer, Handler handler) {
        long now = System.currentTimeMillis() / 60000L;
        int sampleCount = sampleBuffer.levels.size();
        long startTime = sampleBuffer.startTime;
        // Both values are in minutes: if the time is more than 120 minutes away from startTime and
        // at most two levels are held, the buffer contents are reported before sending.
        if (Math.abs(now - startTime) > 120L && sampleCount <= 2) {
            StatisticsReporter.reportUpdateInfo(2, 1, "10018_3", "10018_3_1", "get data:" + String.valueOf(Collections.singletonList(sampleBuffer.levels)) + "; start time:" + dateTimeFormat.format(startTime * 60000L));
        }
        Message msg = Message.obtain();
        msg.what = 1;
        PowerSnapshot snapshot = new PowerSnapshot();
        snapshot.lastMinutes = sampleBuffer.lastMinutes;
        snapshot.levels = sampleBuffer.levels;
        snapshot.minutes = sampleBuffer.minutes;
        snapshot.chargingFlags = sampleBuffer.chargingFlags;
        // startTime is held in epoch minutes, so it is scaled back to milliseconds here.
        snapshot.startTimeMillis = sampleBuffer.startTime * 60000L;
        snapshot.extras = sampleBuffer.extras;
        msg.obj = snapshot;
        handler.sendMessage(msg);
    }

    /**
     * Ranks apps by power share. It drops entries at or below 0.5 percent and entries whose labels
     * start with noname or dex2. Hidden apps, one fixed package and icon-less apps above uid 10000
     * go into the combined entry, which is added only if it exceeds 0.5 percent of power or time.
     * The totals argument is changed.
     */
    public static ArrayList buildAppRank(Context context, ArrayList sippers, PowerTotals totals, boolean isHour, String logTag) {
        if (sippers.isEmpty() || totals.totalPower == 0) {
            return new ArrayList();
        }
        // Set to 1.0 so the time percentages below never divide by zero or by a negative total.
        if (totals.totalTime <= 0.0) {
            PowerSavingLog.warn("AbsBatteryDataParse", logTag + " totalTime is " + totals.totalTime);
            totals.totalTime = 1.0;
        }
        // An item that has power but no usage time is logged and dropped; otherwise an item passes
        // only if its power is positive.
        ArrayList filtered = CollectionUtils2.filterList(sippers, (Predicate<BatterySipperItem>) item -> {
            if (item.usageTimeMs <= 0 && item.totalPower > 0) {
                PowerSavingLog.warn("AbsBatteryDataParse", logTag + " filter item is " + item.packageName + " usageTime " + item.usageTimeMs + " value is " + item.totalPower);
                return false;
            }
            return item.totalPower > 0;
        });
        ArrayList merged = CollectionUtils2.mergeDuplicates(filtered);
        ArrayList result = new ArrayList();
        PowerSavingLog.debug("AbsBatteryDataParse", logTag + " appRank :  totalPower is " + totals.totalPower + " totalTime is " + totals.totalTime);
        boolean isDark = FontScaleUtils.isDarkMode(context.getApplicationContext());
        ColorFilter colorFilter = IconFilterUtils.getNightModeFilter(isDark);
        // Collects the apps that are removed from the ranking into one entry
        BatterySipperItem deletedSipper = new BatterySipperItem(context);
        deletedSipper.label = context.getString(ResourceIds.deletedAppsLabel);
        deletedSipper.drainType = PowerUsageDetail.DrainType.APP;
        Drawable defaultIcon = context.getResources().getDrawable(ChartDrawableIds.defaultAppIcon);
        if (isDark) {
            defaultIcon = CommonUtils.createColorFilteredDrawable(defaultIcon, colorFilter);
        }
        deletedSipper.icon = defaultIcon;
        // This uid marks the combined entry for mergeDuplicateEntries and distributePercent.
        deletedSipper.uid = -4098;
        int total = merged.size();
        float totalUselessPercent = 0.0f;
        for (int i = 0; i < total; ++i) {
            BatterySipperItem sipper = (BatterySipperItem) merged.get(i);
            if (sipper.getPower() == 0 || sipper.label == null) continue;
            // The percent is taken against totals already reduced by entries dropped earlier in
            // this loop. Example: totalPower 200 minus an earlier 0.8 drop leaves 199.2, so an
            // entry of power 10 gets about 5.02 rather than 5.
            double percent = sipper.getPower() / totals.totalPower * 100.0;
            double timePercent = sipper.getUsageTime() / totals.totalTime * 100.0;
            sipper.percent = percent;
            // consumedPower holds the time percent here, not a power value.
            sipper.consumedPower = timePercent;
            // The negated comparison also counts a NaN percent as too small. Dropped entries are
            // taken out of the totals, so the combined entry is measured against what remains.
            if (!(percent > 0.5) || sipper.label.startsWith("noname") || sipper.label.startsWith("dex2")) {
                totals.totalPower -= sipper.totalPower;
                totals.totalTime -= sipper.usageTimeMs;
                totalUselessPercent += sipper.percent;
                logEntry(logTag + " percent less 0.5f : ", sipper);
                continue;
            }
            boolean isHidden = PowerSavingUtils.isHiddenApp(context, sipper.packageName, sipper.uid);
            if (isHidden) {
                PowerSavingLog.debug("AbsBatteryDataParse", "hiddenApp:true  packageName:" + sipper.packageName);
            }
            boolean isXspace = TextUtils.equals(sipper.packageName, "com.vivo.xspace");
            // The uid threshold applies only to the missing-icon test; hidden apps and the fixed
            // package are folded in whatever their uid.
            if ((PowerSavingUtils.isIconMissing(sipper, context) && sipper.uid > 10000) || isXspace || isHidden) {
                deletedSipper.accumulate(sipper);
                deletedSipper.addPackage(sipper.packageName);
                PowerSavingLog.debug("AbsBatteryDataParse", logTag + " delete app isHour:" + isHour + " name:" + sipper.label + "; power:" + PowerUtils.formatPowerValue(sipper.getPower()) + "; percent:" + sipper.percent + "; pkgName:" + sipper.packageName);
            } else {
                // An entry that already carries the combined label takes the combined entry's icon
                // and uid instead of its own display info, so later steps treat it as the combined
                // entry.
                if (deletedSipper.label.equals(sipper.label)) {
                    sipper.drainType = PowerUsageDetail.DrainType.APP;
                    sipper.icon = defaultIcon;
                    sipper.uid = -4098;
                } else {
                    PowerSavingUtils.fillAppDisplayInfo(context, sipper);
                    // Only the com.android.notes package has its label replaced here; see
                    // resolveAppLabel.
                    sipper.label = resolveAppLabel(sipper.packageName, sipper.label, context);
                }
                logEntry(logTag + " add rank sipper ", sipper);
                // The icon is refreshed with the night-mode filter chosen from the current dark
                // mode.
                sipper.updateIcon(PowerSavingApplication.appContext, colorFilter);
                result.add(sipper);
            }
        }
        PowerSavingLog.debug("AbsBatteryDataParse", logTag + " totalUselessPercent:" + totalUselessPercent + " appRank :  totalPower is " + totals.totalPower + " totalTime is " + totals.totalTime);
        logEntry(logTag + " deleteSipper:", deletedSipper);
        // These percentages also use the reduced totals. Example: a combined power of 3 against a
        // remaining 150 gives 2 percent, so the entry is added.
        double timePct = deletedSipper.consumedPower = deletedSipper.usageTimeMs / totals.totalTime * 100.0;
        double powerPct = deletedSipper.percent = deletedSipper.totalPower / totals.totalPower * 100.0;
        if (timePct > 0.5 || powerPct > 0.5) {
            result.add(deletedSipper);
        }
        PowerSavingLog.debug("AbsBatteryDataParse", logTag + " get mTotalTime:" + totals.totalTime + " deleteSipper timePercent:" + deletedSipper.consumedPower);
        return result;
    }

    /**
     * Blank APP entry with uid -1, built on the application context rather than a caller's
     * context.
     */
    public static BatterySipperItem createEmptyEntry() {
        BatterySipperItem entry = new BatterySipperItem(PowerSavingApplication.appContext);
        entry.drainType = PowerUsageDetail.DrainType.APP;
        entry.uid = -1;
        return entry;
    }

    /**
     * Folds later duplicates into a copy of each earlier entry and returns the copies. The input
     * list is changed: each absorbed entry is set to null there, so the outer loop skips it. APP
     * entries match on the same non-negative uid and package name. A non-APP entry absorbs every
     * later entry of the same drain type, wherever it sits in the list.
     */
    public static ArrayList mergeDuplicateEntries(ArrayList entries, Context context) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < entries.size(); ++i) {
            BatterySipperItem current = (BatterySipperItem) entries.get(i);
            if (current == null) continue;
            BatterySipperItem merged = BatterySipperItem.copy(current);
            PowerUsageDetail.DrainType drainType = merged.drainType;
            int uid = merged.uid;
            String packageName = merged.packageName;
            for (int j = i + 1; j < entries.size(); ++j) {
                BatterySipperItem next = (BatterySipperItem) entries.get(j);
                if (next == null) continue;
                if (drainType == PowerUsageDetail.DrainType.APP) {
                    if (next.uid >= 0 && uid == next.uid && packageName != null && packageName.equals(next.packageName)) {
                        merged.accumulate(next);
                        entries.set(j, null);
                    }
                    // While the copy's uid is -4098, every later entry with the same uid is
                    // absorbed whatever its package, and the copy's icon is reset to the default.
                    if (uid == next.uid && merged.uid == -4098) {
                        PowerSavingLog.debug("AbsBatteryDataParse", "get default name:" + merged.packageName + "; uid:" + merged.uid);
                        merged.accumulate(next);
                        merged.icon = context.getResources().getDrawable(ChartDrawableIds.defaultAppIcon);
                        merged.drainType = PowerUsageDetail.DrainType.APP;
                        merged.uid = -4098;
                        entries.set(j, null);
                    }
                    continue;
                }
                if (drainType != next.drainType) continue;
                merged.accumulate(next);
                entries.set(j, null);
            }
            logEntry("getWeekAppRank", merged);
            result.add(merged);
        }
        return result;
    }

    /**
     * Only for com.android.notes, the label is read from that package's launcher activity through
     * the PackageManager, and the last match wins; any other package keeps defaultLabel.
     */
    public static String resolveAppLabel(String packageName, String defaultLabel, Context context) {
        if ("com.android.notes".equals(packageName)) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            String label = null;
            List<ResolveInfo> results = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : results) {
                if ("com.android.notes".equals(info.activityInfo.packageName)) {
                    label = info.activityInfo.loadLabel(pm).toString();
                }
            }
            return label;
        }
        return defaultLabel;
    }

    /**
     * Sums each entry's mainPower and usageTimeMs; entries must be non-null because they are
     * dereferenced directly.
     */
    public static PowerTotals sumTotals(ArrayList entries) {
        PowerTotals totals = new PowerTotals();
        for (int i = 0, size = entries.size(); i < size; ++i) {
            BatterySipperItem item = (BatterySipperItem) entries.get(i);
            totals.totalPower += item.mainPower;
            totals.totalTime += item.usageTimeMs;
        }
        return totals;
    }

    /**
     * Writes one debug line with the entry's power, time and percent fields; a null entry is
     * ignored.
     */
    public static void logEntry(String prefix, BatterySipperItem item) {
        if (item == null) return;
        PowerSavingLog.debug("AbsBatteryDataParse", prefix + " uid=" + item.uid + ", pkgName=" + item.packageName + ", usage time:" + item.usageTimeMs + ", power=" + PowerUtils.formatPowerValue(item.mainPower) + ", frontPower:" + PowerUtils.formatPowerValue(item.foregroundPower) + ", bkgPower:" + PowerUtils.formatPowerValue(item.backgroundPower) + ", percent=" + PowerUtils.formatPowerValue(item.percent) + ", timePercent=" + PowerUtils.formatPowerValue(item.consumedPower) + ", frontTime:" + item.frontTime + ", backTime:" + ", screenPower" + item.screenPower + ", mobilePower:" + item.mobilePower + ", wlan:" + item.wlanPower + item.wlanTime + ", allTime:" + item.usageTimeMs + " apps is " + item.getPackages().toString());
    }

    /**
     * Converts shares to whole percents and changes the entries in place. Mode 1 uses power and
     * writes percent; mode 0 uses usage time and writes consumedPower. Each set is arranged to
     * total 100, then zero entries are dropped, the list is sorted for the mode and the -4098
     * entry is moved last. Any other mode returns an empty list.
     */
    public static ArrayList distributePercent(ArrayList entries, PowerTotals totals, int mode) {
        ArrayList result = new ArrayList();
        if (mode == 1) {
            int remaining = 100;
            int maxIndex = 0;
            int maxPct = 0;
            for (int i = 0, size = entries.size(); i < size; ++i) {
                BatterySipperItem item = (BatterySipperItem) entries.get(i);
                // Example: powers 1 and 7 out of 8 give exactly 12.5 and 87.5, which round to 13
                // and 88, leaving remaining at -1.
                int pct = (int) Math.round(item.totalPower / totals.totalPower * 100.0);
                // The strict comparison keeps the first of several tied largest entries.
                if (pct > maxPct) {
                    maxPct = pct;
                    maxIndex = i;
                }
                remaining -= pct;
                item.percent = Math.max(pct, 0);
                // Splits the percent by foreground power share into foregroundTime and cpuTime.
                item.foregroundTime = (int) (item.foregroundPower / item.totalPower * pct);
                item.cpuTime = Math.max(pct - item.foregroundTime, 0);
            }
            // The rounding remainder goes to the largest entry so that the sum is 100
            if (maxIndex < entries.size()) {
                // Example: 33, 33 and 33 make the first entry 34; 13 and 88 make the second entry
                // 87. An empty list fails the index check.
                BatterySipperItem item = (BatterySipperItem) entries.get(maxIndex);
                item.percent += remaining;
                item.foregroundTime = (int) (item.foregroundPower / item.totalPower * item.percent);
                item.cpuTime = (int) Math.max(item.percent - item.foregroundTime, 0);
            }
            result = CollectionUtils2.filterList(entries, (Predicate<BatterySipperItem>) item -> item.percent > 0.0);
        } else if (mode == 0) {
            int remaining = 100;
            int size = entries.size();
            for (int i = 0; i < size; ++i) {
                BatterySipperItem item = (BatterySipperItem) entries.get(i);
                int pct = (int) Math.round(item.usageTimeMs / totals.totalTime * 100.0);
                // Each share is capped by what is left, and the last entry takes the whole
                // remainder, so a non-empty list totals exactly 100. Example: three equal times
                // give 33, 33 and 34.
                if (remaining < pct) {
                    pct = remaining;
                }
                if (i == size - 1) {
                    pct = remaining;
                }
                remaining -= pct;
                item.consumedPower = Math.max(pct, 0);
                // Splits the time percent by front-time share into foregroundCount and wakeTime.
                item.foregroundCount = (int) (item.frontTime * 1.0f / item.usageTimeMs * pct);
                item.wakeTime = Math.max(pct - item.foregroundCount, 0);
            }
            result = CollectionUtils2.filterList(entries, (Predicate<BatterySipperItem>) item -> item.consumedPower > 0.0);
        }

        PowerSavingUtils.sortWithPinnedItem(result, mode);

        // Move the combined entry of removed apps to the end
        BatterySipperItem pinned = null;
        for (Object entry : result) {
            BatterySipperItem item = (BatterySipperItem) entry;
            if (item.uid == -4098) {
                pinned = item;
                break;
            }
        }
        // When no entry has uid -4098, pinned stays null and the list keeps its sorted order.
        if (result.contains(pinned)) {
            result.remove(pinned);
            result.add(pinned);
        }
        return result;
    }

    /**
     * Like sendPercentTotal, but posts with what 3, accepts a null handler and returns the Pair
     * instead of a total.
     */
    public static Pair sendPercentPairs(ArrayList entries, Handler handler) {
        PowerTotals totals = sumTotals(entries);
        ArrayList distributed = distributePercent(entries, totals, 1);
        Pair pair = new Pair(distributed, distributed);
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = pair;
        if (handler != null) {
            handler.sendMessage(msg);
        }
        return pair;
    }

    /**
     * Gap-filling threshold in minutes for recordSample; a subclass may override it, but the fill
     * step stays 30 minutes.
     */
    public int getSampleIntervalMinutes() {
        return 30;
    }

    /**
     * Adds one reading taken at epoch minute minutes; flags 1, 2 and 4 count as charging. A point
     * is added when 15 minutes have passed since the previous call or when level or charging has
     * changed. The time must also be strictly later than the previous call and within 1440 minutes
     * of startTime.
     */
    public void recordSample(long minutes, int level, int chargingFlags, SampleBuffer sampleBuffer) {
        boolean charging = chargingFlags == 1 || chargingFlags == 2 || chargingFlags == 4;
        if (sampleBuffer.firstSample) {
            // Round the first sample time up to the next full hour, in minutes
            long timeMs = minutes * 60000L;
            // Integer division drops the partial hour before one hour is added, so a time already
            // on the hour also moves on. Example: 10:20 and 10:00 both become 11:00.
            sampleBuffer.startTime = (timeMs + 3600000L) / 3600000L * 3600000L / 60000L;
            PowerSavingLog.debug("AbsBatteryDataParse", "get original start time = " + timeMs + "; get rounding start time = " + sampleBuffer.startTime);
            PowerSavingLog.debug("AbsBatteryDataParse", "get minutes:" + sampleBuffer.currentMinutes + "; level:" + level + "; chargingFlag:" + (charging ? 1 : 0) + "; last minutes:" + sampleBuffer.lastMinutes + "; last level:" + sampleBuffer.lastLevel);
            sampleBuffer.minutes.add(0);
            // This is always 0, because startTime lies after the first sample, so the series opens
            // with two identical points at offset 0.
            sampleBuffer.minutes.add(Math.max((int) (minutes - sampleBuffer.startTime), 0));
            sampleBuffer.levels.add(level);
            sampleBuffer.levels.add(level);
            sampleBuffer.chargingFlags.add(charging ? 1 : 0);
            sampleBuffer.chargingFlags.add(charging ? 1 : 0);
            sampleBuffer.lastTime = minutes;
            sampleBuffer.firstSample = false;
            sampleBuffer.lastLevel = level;
        }

        long startTime = sampleBuffer.startTime;
        // Negative until the clock reaches startTime; calls made before then record nothing.
        sampleBuffer.currentMinutes = (int) (minutes - startTime);

        // lastCharging starts at 0, so the first charging reading counts as a change.
        boolean shouldRecord = minutes - sampleBuffer.lastTime >= 15L
                || sampleBuffer.lastLevel != level
                || sampleBuffer.lastCharging != (charging ? 1 : 0);

        if (shouldRecord && minutes >= startTime && sampleBuffer.lastTime < minutes && sampleBuffer.currentMinutes <= 1440) {
            PowerSavingLog.debug("AbsBatteryDataParse", "get minutes:" + sampleBuffer.currentMinutes + "; level:" + level + "; chargingFlag:" + (charging ? 1 : 0) + "; last minutes:" + sampleBuffer.lastMinutes + "; last level:" + sampleBuffer.lastLevel);
            int interval = 30;
            int minCount = sampleBuffer.lastMinutes;
            int interval2 = getSampleIntervalMinutes();
            // Fill the gap since the last recorded sample with points every 30 minutes
            for (int diff = sampleBuffer.currentMinutes - minCount; diff > interval2; diff = sampleBuffer.currentMinutes - minCount) {
                minCount += interval;
                sampleBuffer.minutes.add(minCount);
                sampleBuffer.levels.add(level);
                sampleBuffer.chargingFlags.add(charging ? 1 : 0);
            }
            sampleBuffer.minutes.add(sampleBuffer.currentMinutes);
            sampleBuffer.levels.add(level);
            sampleBuffer.chargingFlags.add(charging ? 1 : 0);
            sampleBuffer.lastLevel = level;
            sampleBuffer.lastCharging = charging ? 1 : 0;
            sampleBuffer.lastMinutes = sampleBuffer.currentMinutes;
        }
        // Updated even when nothing was added, so the 15-minute test measures from the previous
        // call, not from the previous point.
        sampleBuffer.lastTime = minutes;
    }
}
