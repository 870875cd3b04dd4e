/*
 * Builds battery-usage reports as marshalled Parcel bytes or Java collections, from binary stats
 * files under /data/system. Each reader loads a file through AtomicFile, unmarshals it into a
 * Parcel, rewinds to position 0 and reads a fixed field layout. Per-app data, whether from one
 * daily file or from many hourly-style journal files, goes through one pipeline: read entries,
 * combine them by name, fold aliases into their target package, clamp times and cap total power,
 * normalize, then write version 4 plus a count and the entries. Seven-day reports mix stored daily
 * files, a value for today computed from the journals, and zero entries for days with no file.
 */
package app.batterystats;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.util.AtomicFile;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.model.v2.BatteryDatabaseHelper;
import com.cymerio.powersaving.model.v2.PowerSipper;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.vivo.vpower.BatterySipper;

import power.stats.ActiveTimeInfo;
import power.stats.DailyConsume;
import power.stats.TimeSpan;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Has only static members and no constructor of its own, so every entry point is called on the
 * class.
 */
public abstract class BatteryUsageHelper {
    private static final String TAG = "BatteryUsageHelper";
    /**
     * Decides which entry names are kept, which are aliases and which package an alias belongs to;
     * used only by mergeToPackage.
     */
    private static final AppAliasMapper aliasMapper = AppAliasMapper.getInstance();
    /**
     * Initialized when the class loads, so the application context must already be set by then.
     */
    private static final PackageManager packageManager = PowerSavingApplication.appContext.getPackageManager();
    /**
     * Locale.US keeps the digits ASCII, so the strings built here match the date prefixes in the
     * stats file names and parse back with the same pattern.
     */
    private static final DateTimeFormatter dayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Expects an int count followed by (long time, int level, int status) triplets. Every triplet
     * is read even when it is skipped, which keeps the parcel position on record boundaries.
     */
    private static void readBatteryLevels(Parcel source, List arr, long timeRangeLimit) {
        long now = System.currentTimeMillis();
        int num = source.readInt();
        PowerSavingLog.debug(TAG, "readBatteryLevelFromParcel: " + "num = " + num);

        for (int i = 0; i < num; ++i) {
            long time = source.readLong();
            int power = source.readInt();
            int status = source.readInt();
            long diff = now - time;
            // Keeps only samples strictly in the past and no older than the limit. With a limit of
            // 86,400,000, a sample stamped 90,000,000 ms before now is dropped, and so is one
            // stamped in the future.
            if (diff > 0 && diff <= timeRangeLimit) {
                arr.add(new BatteryLevel(time, power, status));
            }
        }
    }

    /**
     * Expects an int version, which is read but not used, then a date string and two longs for
     * active and inactive time. On any exception the error is logged and nothing is added.
     */
    private static void readDateActiveTime(File statsFile, Collection arr) {
        final AtomicFile atomicFile = new AtomicFile(statsFile);
        final Parcel parcel = Parcel.obtain();

        try {
            if (atomicFile.getBaseFile().exists()) {
                final byte[] bytes = atomicFile.readFully();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                final int version = parcel.readInt();
                final String sTime = parcel.readString();
                final long activeTime = parcel.readLong();
                final long inactiveTime = parcel.readLong();
                arr.add(new DailyConsume(sTime, activeTime, inactiveTime));
            }
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "Error readDateActiveTimeInfo" + ex.getMessage());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes one day's per-app data to total in the version-4 layout. Any failure before the
     * entries are written produces a header with count 0, so readers still find a well-formed
     * empty list.
     */
    private static void writeDateAppConsume(File statsFile, Parcel total) {
        String formattedSecond = statsFile.getName();
        // The date is the part of the name before the last underscore, so "<date>_apppower.bin"
        // gives "<date>". A name with no underscore makes substring(0, -1) throw, which takes the
        // catch path below.
        int index = formattedSecond.lastIndexOf("_");
        long startTime = -1;

        try {
            // parseDateTimeMillis catches its own parse errors and returns the current time, so a
            // malformed date yields a start at the present moment rather than an exception.
            startTime = parseDateTimeMillis(formattedSecond.substring(0, index) + " 00:00:00");
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "readDateAppConsume error: " + ex.toString());
            total.writeInt(4);
            total.writeInt(0);
            return;
        }

        // Rejects a zero or negative start so the one-day window below is never built from the
        // epoch or earlier.
        if (startTime <= 0) {
            PowerSavingLog.error(TAG, "readDateAppConsume: startTime = " + startTime + " <= 0");
            total.writeInt(4);
            total.writeInt(0);
            return;
        }
        // The window is exactly 86,400,000 ms from local midnight. It sets the limit for time
        // clamping and the power cap in filterAbnormalAppConsume.
        long endTime = startTime + 86400000;

        final AtomicFile atomicFile = new AtomicFile(statsFile);
        final Parcel parcel = Parcel.obtain();

        try {
            if (atomicFile.getBaseFile().exists()) {
                byte[] bytes = atomicFile.readFully();
                // A ConcurrentHashMap lets mergeToPackage remove and add entries while it
                // iterates, without a ConcurrentModificationException.
                final Map sippersMap = new ConcurrentHashMap();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                // The order matters: aliases are folded into packages before clamping and capping,
                // so the limits apply to the merged totals.
                readAppConsumeFromParcel(parcel, sippersMap);
                mergeToPackage(sippersMap, startTime, endTime);
                filterAbnormalAppConsume(sippersMap, startTime, endTime);
                // Each remaining entry is normalized before it is written; what normalize changes
                // is defined in PowerSipper.
                Iterator iterator = sippersMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, PowerSipper> entry = (Map.Entry) iterator.next();
                    entry.getValue().normalize();
                }

                // The header repeats version 4 because each entry below is written with version 4,
                // whatever version the file held.
                total.writeInt(4);
                total.writeInt(sippersMap.size());
                Iterator sippers = sippersMap.entrySet().iterator();

                while (sippers.hasNext()) {
                    Map.Entry sipper = (Map.Entry) sippers.next();
                    ((PowerSipper) sipper.getValue()).writeToParcel(total, 4);
                }
            }
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "Error readDateAppConsume: " + ex.toString());
            total.writeInt(4);
            total.writeInt(0);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Reads an int version and a count, then decodes each entry with that version.
     */
    private static void readAppConsumeFromParcel(Parcel source, Map consumeMap) {
        int version = source.readInt();
        int num = source.readInt();

        for (int i = 0; i < num; ++i) {
            PowerSipper pkg = new PowerSipper();

            try {
                pkg.readFromParcel(source, version);
                // An entry needs a non-null name and a uid that is either non-negative or exactly
                // -1000. Anything else is logged and dropped.
                if (pkg.name != null && (pkg.uid >= 0 || pkg.uid == -1000)) {
                    // A later entry with the same name replaces the earlier one here.
                    // readJournalSummaryFromParcel sums duplicates instead.
                    consumeMap.put(pkg.name, pkg);
                } else {
                    PowerSavingLog.error(TAG, "readDateAppConsumeFromParcel abnormal bs = " + pkg.toString());
                }
            } catch (Exception ex) {
                PowerSavingLog.error(TAG, "readDateAppConsumeFromParcel exception: " + ex.toString() + ", bs = " + pkg.toString());
            }
        }

    }

    /**
     * Appends one (date, consume) pair to total. When the file is missing or unreadable nothing is
     * appended, so the entry count in total can fall short.
     */
    private static void writeDateBatteryConsume(File requestFile, Parcel total) {
        final AtomicFile atomicFile = new AtomicFile(requestFile);
        final Parcel parcel = Parcel.obtain();

        try {
            if (atomicFile.getBaseFile().exists()) {
                byte[] bytes = atomicFile.readFully();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                copyBatteryConsume(parcel, total);
            }
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "Error readDateBatteryConsume battery statistics" + ex.getMessage());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Skips the leading version int, then copies the date string and the consume int unchanged.
     */
    private static void copyBatteryConsume(Parcel source, Parcel target) {
        source.readInt();
        String date = source.readString();
        int consume = source.readInt();
        target.writeString(date);
        target.writeInt(consume);
    }

    /**
     * Sums the entries of one journal file into hashMap. A missing file leaves the map unchanged,
     * and errors are only logged.
     */
    private static void readJournalStats(AtomicFile requestFile, HashMap hashMap) {
        final Parcel parcel = Parcel.obtain();

        try {
            if (requestFile.getBaseFile().exists()) {
                byte[] bytes = requestFile.readFully();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                readJournalSummaryFromParcel(parcel, hashMap);
            }
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "Error reading readJournalStats statistics" + ex.getMessage());
        } finally {
            parcel.recycle();
        }

    }

    /**
     * Same entry layout and acceptance rule as readAppConsumeFromParcel. The difference is that
     * duplicate names are combined with PowerSipper.add, not overwritten.
     */
    private static void readJournalSummaryFromParcel(Parcel source, HashMap hashMap) {
        int version = source.readInt();
        int num = source.readInt();

        for (int i = 0; i < num; ++i) {
            PowerSipper pkg = new PowerSipper();

            try {
                pkg.readFromParcel(source, version);
                if (pkg.name != null && (pkg.uid >= 0 || pkg.uid == -1000)) {
                    // The value returned by add is stored, so this works whether add updates the
                    // existing sipper or returns a new one.
                    if (hashMap.containsKey(pkg.name)) {
                        PowerSipper sipper = ((PowerSipper) hashMap.get(pkg.name)).add(pkg);
                        hashMap.put(pkg.name, sipper);
                    } else {
                        hashMap.put(pkg.name, pkg);
                    }
                } else {
                    PowerSavingLog.error(TAG, "readJournalSummaryFromParcel abnormal bs = " + pkg.toString());
                }
            } catch (Exception ex) {
                PowerSavingLog.error(TAG, "readJournalSummaryFromParcel exception: " + ex.toString() + ", bs = " + pkg.toString());
            }
        }
    }

    /**
     * Caps the startTime plus endTime of each entry at one day by scaling both with the same
     * ratio. Null entries are skipped.
     */
    private static void normalizeActiveInfo(List infoList) {
        for (int i = 0; i < infoList.size(); ++i) {
            TimeSpan info = (DailyConsume) infoList.get(i);
            if (info != null) {
                // Example: 60,000,000 + 40,000,000 = 100,000,000 > 86,400,000, so ratio = 0.864
                // and the fields become 51,840,000 and 34,560,000, which sum to exactly one day.
                long total = info.startTime + info.endTime;
                if (total > 86400000) {
                    double ratio = 8.64E7 / (double) total;
                    info.startTime = (long) ((double) info.startTime * ratio);
                    info.endTime = (long) ((double) info.endTime * ratio);
                }
            }
        }
    }

    /**
     * Layout: int version 4, int count, then each sipper written with version 4. An empty map
     * produces just the two ints.
     */
    private static void writeAppConsume(Parcel dest, Map consumeMap) {
        int num = consumeMap.size();
        dest.writeInt(4);
        dest.writeInt(num);
        Iterator iterator = consumeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((PowerSipper) entry.getValue()).writeToParcel(dest, 4);
        }
    }

    /**
     * Adds each sipper from srcMap into dstMap by name. Entries with a null key or value are
     * skipped, and names already in dstMap are combined with add.
     */
    private static void mergeAppConsume(HashMap srcMap, Map dstMap) {
        Iterator iterator = srcMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, PowerSipper> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            PowerSipper value = entry.getValue();
            if (key != null && value != null) {
                if (dstMap.containsKey(key)) {
                    dstMap.put(key, ((PowerSipper) dstMap.get(key)).add(value));
                } else {
                    dstMap.put(key, value);
                }
            }
        }

    }

    /**
     * Clamps each usageTime to the window length, and the frontTime only when the usageTime also
     * had to be clamped. If the summed power exceeds the cap, every sipper is then scaled down by
     * one common factor.
     */
    private static void filterAbnormalAppConsume(Map consumeMap, long startTime, long endTime) {
        long timeRange = endTime - startTime;
        // The cap is 10,000 per second of window. For one day that is 86,400 × 10,000 =
        // 864,000,000.
        double maxPowerSum = timeRange / 1000.0D * 10000.0D;
        double powerSum = 0.0D;
        Iterator iterator = consumeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, PowerSipper> entry = (Map.Entry) iterator.next();
            PowerSipper value = entry.getValue();
            if (value != null) {
                powerSum += value.power;
                // Both fields are compared with the whole window length, not with absolute
                // timestamps.
                if (value.usageTime > timeRange) {
                    value.usageTime = timeRange;
                    if (value.frontTime > timeRange) {
                        value.frontTime = timeRange;
                    }
                }
            }
        }

        // A near-zero total is logged and nothing is rescaled, which also keeps the factor below
        // from being computed from a tiny divisor.
        if (powerSum < 1.0E-5D) {
            PowerSavingLog.error(TAG, "filterAbnormalAppConsume powerSum <= 1E-5, exit!");
        } else {
            // Example: a total of 1,728,000,000 against a cap of 864,000,000 gives scale = 0.5 for
            // every entry, so the relative shares between apps stay the same.
            if (powerSum > maxPowerSum) {
                double scale = maxPowerSum / powerSum;
                PowerSavingLog.debug(TAG, "filterAbnormalAppConsume powerSum = " + powerSum + " > maxPowerSum = " + maxPowerSum + ", rescale");
                Iterator iter = consumeMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry<String, PowerSipper> entry = (Map.Entry) iter.next();
                    PowerSipper value = entry.getValue();
                    if (value != null) {
                        value.scale(scale);
                    }
                }
            }

        }
    }

    // Drops unknown entries and folds alias entries into the package they belong to.
    private static void mergeToPackage(Map consumeMap, long startTime, long endTime) {
        // The map must be one whose iterator tolerates puts and removals during iteration, such as
        // the ConcurrentHashMap both callers pass in. A target added by putIfAbsent may or may not
        // be visited later in the same pass.
        Iterator iterator = consumeMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, PowerSipper> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            PowerSipper value = entry.getValue();
            // Names the mapper does not accept are removed outright, together with their data.
            if (!aliasMapper.isValid(key)) {
                iterator.remove();
            } else if (aliasMapper.isAlias(key)) {
                String pkgName = aliasMapper.getTargetPackage(key);
                if (aliasMapper.isValid(pkgName)) {
                    // If the target package already has an entry, the alias data is merged into it
                    // over the same time window.
                    PowerSipper origS = (PowerSipper) consumeMap.get(pkgName);
                    if (origS != null) {
                        PowerSipper.mergeSippers(value, origS, startTime, endTime);
                    } else {
                        // A target with no entry yet needs a uid. If the package manager does not
                        // know the package, the alias data is dropped and an error is logged.
                        int uid = getUidForPackage(pkgName);
                        if (uid < 0) {
                            PowerSavingLog.error(TAG, "mergeToPkg " + pkgName + " no uid!");
                        } else {
                            PowerSipper newS = new PowerSipper();
                            newS.name = pkgName;
                            newS.uid = uid;
                            PowerSipper.mergeSippers(value, newS, startTime, endTime);
                            // putIfAbsent keeps any entry for pkgName that was added after the get
                            // above.
                            consumeMap.putIfAbsent(pkgName, newS);
                        }
                    }
                }

                // Removal goes through the iterator, so the loop continues with the next entry.
                iterator.remove();
            }
        }
    }

    /**
     * Fills dateList with today and the six days before it, each 86,400,000 ms further back from
     * today's local midnight, and returns the matching files. The filter removes each matched date
     * from dateList, so at most one file per date is returned.
     */
    private static File[] listDateFiles(String todayStr, List dateList, String extName) {
        long todayTime = parseDateTimeMillis(todayStr + " 00:00:00");
        dateList.add(todayStr);

        // i runs from 1 to 6, which together with today makes seven dates.
        for (int i = 1; i < 7; i++) {
            long time = todayTime - 86400000L * i;
            dateList.add(formatDate(time));
        }

        // Dates whose file is found are removed from dateList; the rest stay as missing days.
        File[] dateFiles = new File("/data/system/vivo_battery_stats/datestats/").listFiles((dir, name) -> {
            int splitPos = name.lastIndexOf(extName);
            if (splitPos > 0) {
                String calcDate = name.substring(0, splitPos);
                if (dateList.contains(calcDate)) {
                    dateList.remove(calcDate);
                    return true;
                }
            }
            return false;
        });
        return dateFiles;
    }

    /**
     * Formats in the device's default time zone. If formatting fails, the fixed fallback string is
     * returned.
     */
    public static String formatDate(long timeMillis) {
        String formattedDate = "1970-01-01";
        try {
            formattedDate = dayFormatter.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault()));
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "getFormattedDate error: " + ex.toString());
        }
        return formattedDate;
    }

    /**
     * The enum constant's name is used as the entry name, so drain types are looked up in the same
     * per-day data as packages.
     */
    public static byte[] getDrainTypeConsumeOnDate(BatterySipper.DrainType type, String dateStr) {
        if (type == null) return null;
        return getPackagePowerOnDate(type.name(), dateStr);
    }

    public static byte[] getDrainTypePowerInRange(BatterySipper.DrainType type, long startTime, long endTime) {
        if (type == null) return null;
        return getPackagePowerInRange(type.name(), startTime, endTime);
    }

    /**
     * Returns the active-time samples of the last 24 hours, with extra samples inserted at each
     * hour boundary. A missing or unreadable journal gives an empty list.
     */
    public static Collection getLast24HoursActiveInfo() {
        PowerSavingLog.debug(TAG, "getLast24HoursActiveInfo");
        final Parcel parcel = Parcel.obtain();
        List datas = new LinkedList();
        AtomicFile input = new AtomicFile(new File("/data/system/vivo_battery_stats/journalactivetime.bin"));
        if (input.getBaseFile().exists()) {
            try {
                byte[] data = input.readFully();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                // The 24-hour limit is applied against the current clock, not against local
                // midnight.
                readActiveTimeInfos(parcel, datas, 24 * 60 * 60 * 1000);
            } catch (IOException ex) {
                PowerSavingLog.error(TAG, "journalactivetime.bin: " + ex.toString());
            }

            parcel.recycle();
            if (datas.size() == 0) {
                PowerSavingLog.debug(TAG, "empty activeTimeInfoList!");
            }
        } else {
            PowerSavingLog.debug(TAG, "journalactivetime.bin not exists!");
        }

        // Also runs on an empty list, where it does nothing.
        interpolateActiveInfo(datas);
        return datas;
    }

    /**
     * Output layout: int 4, then either a count followed by (long timestamp, int level, int
     * status) triplets, or -1 when there is no file or no sample within 24 hours.
     */
    public static byte[] getLast24HoursBatteryLevels() {
        long levelTimeRangeLimit = 24 * 60 * 60 * 1000;
        PowerSavingLog.debug(TAG, "getLast24HoursBatteryCurve PIE version");
        final Parcel parcel = Parcel.obtain();
        final Parcel dstParcel = Parcel.obtain();
        List datas = new LinkedList();
        AtomicFile input = new AtomicFile(new File("/data/system/vivo_battery_stats/journalbatterylevel.bin"));
        if (input.getBaseFile().exists()) {
            try {
                byte[] data = input.readFully();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                readBatteryLevels(parcel, datas, levelTimeRangeLimit);
            } catch (IOException ex) {
                PowerSavingLog.error(TAG, "batterylevelstats.bin: " + ex.toString());
            }

            parcel.recycle();
            // Written before the emptiness check, so both the data path and the -1 path start with
            // the same header.
            dstParcel.writeInt(4);
            if (datas.size() > 0) {
                dstParcel.writeInt(datas.size());
                Iterator iterator = datas.iterator();

                while (iterator.hasNext()) {
                    BatteryLevel batteryLevel = (BatteryLevel) iterator.next();
                    dstParcel.writeLong(batteryLevel.timestamp);
                    dstParcel.writeInt(batteryLevel.level);
                    dstParcel.writeInt(batteryLevel.status);
                }
            } else {
                // -1, not 0, marks a result with no samples.
                dstParcel.writeInt(-1);
            }
        } else {
            PowerSavingLog.error(TAG, "batterylevelstats.bin not exists!");
            dstParcel.writeInt(4);
            dstParcel.writeInt(-1);
        }

        byte[] ret = dstParcel.marshall();
        dstParcel.recycle();
        return ret;
    }

    /**
     * Builds a window from a calendar time supplied by BatteryDatabaseHelper. It opens one hour
     * after that time and closes 25 hours after it, giving a 24-hour span.
     */
    public static byte[] getLast24HoursAppPowers() {
        long startTime = BatteryDatabaseHelper.getCalendarOffsetDays(-1).getTime().getTime();
        // loadJournalAppPowers excludes the lower bound, so a journal file stamped exactly at this
        // time is left out.
        long lastErrorSec = startTime + 1 * 60 * 60 * 1000;
        long endTime = startTime + 25 * 60 * 60 * 1000;
        PowerSavingLog.debug(TAG, "getLast24hoursAppPowers startTime = "
                + lastErrorSec + "endTime= " + endTime);

        return getAppConsumeInRange(lastErrorSec, endTime);
    }

    /**
     * Returns one DailyConsume for each of the seven days, and an empty list when the datestats
     * directory is missing. Each entry is then scaled so its two parts fit within one day.
     */
    public static Collection getLast7DaysActiveTime() {
        LinkedList stats = new LinkedList();
        File statsDir = new File("/data/system/vivo_battery_stats/datestats/");
        if (!statsDir.exists()) {
            PowerSavingLog.error(TAG, "getLast7DaysActiveTime failed "
                    + "/data/system/vivo_battery_stats/datestats/" + " not exist");
        } else {
            String todayStr = formatDate(System.currentTimeMillis());
            List dateList = new ArrayList();
            File[] dateFiles = listDateFiles(todayStr, dateList, "_activetime.bin");
            // listDateFiles removes every date it finds. A list without today's date means that
            // today had a file.
            boolean findTodayFile = !dateList.contains(todayStr);
            PowerSavingLog.debug(TAG, "getLast7DaysActiveTime findTodayFile = " + findTodayFile);

            // A date's file that cannot be read adds no entry, and its date is not in dateList to
            // be filled with zeros.
            for (File file : dateFiles) {
                readDateActiveTime(file, stats);
            }

            // Without a stored file, today is computed from the live journal. Its date is then
            // removed so the zero-fill loop does not add it a second time.
            if (!findTodayFile) {
                addTodayActiveTime(stats, todayStr);
                dateList.remove(todayStr);
            }

            // Whatever dates are left had no file, so each gets an entry with zero active and zero
            // inactive time.
            for (int i = 0; i < dateList.size(); ++i) {
                stats.add(new DailyConsume((String) dateList.get(i), 0L, 0L));
            }
        }

        // Runs even when the directory was missing, on the empty list.
        normalizeActiveInfo(stats);
        return stats;
    }

    /**
     * Layout: int 4, int count, then (date string, int consume) pairs. The count is 0 when the
     * datestats directory is missing.
     */
    public static byte[] getLast7DaysBatteryConsume() {
        final Parcel total = Parcel.obtain();
        total.writeInt(4);
        File statsDir = new File("/data/system/vivo_battery_stats/datestats/");
        if (!statsDir.exists()) {
            total.writeInt(0);
        } else {
            final String todayStr = formatDate(System.currentTimeMillis());
            List dateList = new ArrayList();
            File[] dateFiles = listDateFiles(todayStr, dateList, "_batteryconsume.bin");
            boolean findTodayFile = !dateList.contains(todayStr);
            PowerSavingLog.debug(TAG, "getLast7DaysBatteryConsume findTodayFile = " + findTodayFile);
            // The count is written as 7 before any entry. Found files, today's computed entry when
            // it had no file, and the remaining zero-filled dates add up to seven only when every
            // found file yields one pair.
            total.writeInt(7);

            for (File statsFile : dateFiles) {
                writeDateBatteryConsume(statsFile, total);
            }

            if (!findTodayFile) {
                writeTodayBatteryConsume(total, todayStr);
                dateList.remove(todayStr);
            }

            for (int i = 0; i < dateList.size(); ++i) {
                total.writeString((String) dateList.get(i));
                total.writeInt(0);
            }
        }

        byte[] bytes = total.marshall();
        total.recycle();
        return bytes;
    }

    /**
     * Returns null for a null name or when the date has no app-power file. Otherwise it returns a
     * parcel holding the matching entry, or a count of 0.
     */
    public static byte[] getPackagePowerOnDate(String pkgName, String dateStr) {
        if (pkgName == null) {
            return null;
        } else {
            byte[] appStats = getAppConsumeOnDate(dateStr);
            if (appStats == null) {
                return null;
            } else {
                final Parcel appStatsParcel = Parcel.obtain();
                appStatsParcel.unmarshall(appStats, 0, appStats.length);
                appStatsParcel.setDataPosition(0);
                // The stored version is copied to the header, but entries are read with version 4.
                // The count is written as 1 when the package matches, and 0 otherwise.
                int version = appStatsParcel.readInt();
                int count = appStatsParcel.readInt();
                final Parcel pkgStatsParcel = Parcel.obtain();
                pkgStatsParcel.writeInt(version);
                boolean matched = false;

                // Stops at the first sipper whose name equals pkgName, leaving the entries after
                // it unread.
                for (int i = 0; i < count; ++i) {
                    PowerSipper sipper = new PowerSipper();
                    sipper.readFromParcel(appStatsParcel, 4);
                    if (pkgName.equals(sipper.name)) {
                        pkgStatsParcel.writeInt(1);
                        sipper.writeToParcel(pkgStatsParcel, 4);
                        matched = true;
                        break;
                    }
                }

                if (!matched) {
                    pkgStatsParcel.writeInt(0);
                }

                byte[] ret = pkgStatsParcel.marshall();
                appStatsParcel.recycle();
                pkgStatsParcel.recycle();
                return ret;
            }
        }
    }

    /**
     * Returns null when the name is null, when the journal directory is missing, or when the
     * package has no entry in the window. Otherwise it returns a one-entry version-4 parcel.
     */
    public static byte[] getPackagePowerInRange(String pkgName, long startTime, long endTime) {
        PowerSavingLog.debug(TAG, "getPkgSpecialTimeRangeAppConsume pkg = "
                + pkgName + ", startTime = " + startTime + ", endTime = " + endTime);
        if (pkgName == null) {
            return null;
        } else {
            Map apps = loadJournalAppPowers(startTime, endTime);
            // The lookup runs after mergeToPackage, so data recorded under an alias name shows up
            // under its target package.
            Object found = apps == null ? null : (PowerSipper) apps.get(pkgName);
            if (found == null) {
                return null;
            } else {
                HashMap appPower = new HashMap();
                appPower.put(pkgName, found);
                Parcel pkgParcel = Parcel.obtain();
                writeAppConsume(pkgParcel, appPower);
                byte[] ret = pkgParcel.marshall();
                pkgParcel.recycle();
                return ret;
            }
        }
    }

    /**
     * Returns null when there is no "<date>_apppower.bin" file for the date. Otherwise it returns
     * the processed version-4 parcel built by writeDateAppConsume.
     */
    public static byte[] getAppConsumeOnDate(String dateStr) {
        PowerSavingLog.debug(TAG, "getSpecialDayAppConsume date = " + dateStr);
        File appStatsFile = new File("/data/system/vivo_battery_stats/datestats/", dateStr + "_apppower.bin");
        if (appStatsFile.exists()) {
            PowerSavingLog.debug(TAG, "apppower file = " + appStatsFile.getName());
            Parcel appStatsParcel = Parcel.obtain();
            writeDateAppConsume(appStatsFile, appStatsParcel);
            byte[] ret = appStatsParcel.marshall();
            appStatsParcel.recycle();
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Returns null only when loadJournalAppPowers does. A window that matches no files gives a
     * parcel with count 0.
     */
    public static byte[] getAppConsumeInRange(long startTime, long endTime) {
        PowerSavingLog.debug(TAG, "getSpecialTimeRangeAppConsume startTime = "
                + startTime + ", endTime = " + endTime);
        Map consumeMap = loadJournalAppPowers(startTime, endTime);
        if (consumeMap == null) {
            return null;
        } else {
            final Parcel total = Parcel.obtain();
            writeAppConsume(total, consumeMap);
            // The map is local to this call and is already written, so clearing it only frees its
            // entries.
            consumeMap.clear();
            byte[] ret = total.marshall();
            total.recycle();
            return ret;
        }
    }

    /**
     * Journal file names are epoch milliseconds followed by ".bin". Files in the window are summed
     * within each file, then across files, and the combined map goes through the same alias, clamp
     * and normalize steps as the per-day path.
     */
    private static Map loadJournalAppPowers(long startTime, long endTime) {
        File statsDir = new File("/data/system/vivo_battery_stats/journalapppower/");
        if (!statsDir.exists()) {
            return null;
        } else {
            // Names that do not parse as a number, or that have nothing before ".bin", are
            // rejected here and logged.
            File[] btFiles = statsDir.listFiles((dir, name) -> {
                int splitPos = name.lastIndexOf(".bin");
                if (splitPos > 0) {
                    long time = -1;

                    try {
                        time = Long.parseLong(name.substring(0, splitPos));
                    } catch (Exception ex) {
                        PowerSavingLog.error(BatteryUsageHelper.TAG,
                                "getSpecialTimeRangeAppConsumeMap: time = "
                                        + name.substring(0, splitPos)
                                        + ", error: " + ex.toString());
                        return false;
                    }

                    // The window is half-open, (startTime, endTime]: a file stamped exactly at
                    // startTime is excluded and one stamped at endTime is included.
                    if (time >= 0 && time > startTime && time <= endTime) {
                        return true;
                    }
                }

                return false;
            });
            if (btFiles == null) {
                return null;
            } else {
                // A ConcurrentHashMap is needed for the removals and additions that mergeToPackage
                // makes while iterating.
                final Map consumeMap = new ConcurrentHashMap();

                for (File appFile : btFiles) {
                    String appNmae = appFile.getName();
                    final int splitPos = appNmae.lastIndexOf(".bin");
                    long time2 = -1;

                    try {
                        time2 = Long.parseLong(appNmae.substring(0, splitPos));
                    } catch (Exception ex) {
                        PowerSavingLog.debug(TAG, "getSpecialTimeRangeAppConsumeMap: time = "
                                + appNmae.substring(0, splitPos) + ", error: " + ex.toString());
                        continue;
                    }
                    if (time2 < 0) continue;

                    HashMap sippers = new HashMap();
                    AtomicFile backend =
                            new AtomicFile(new File("/data/system/vivo_battery_stats/journalapppower/", appNmae));
                    // Each file gets a fresh map, so duplicates inside the file are summed first.
                    // mergeAppConsume then adds the file's totals into consumeMap.
                    readJournalStats(backend, sippers);
                    mergeAppConsume(sippers, consumeMap);
                    sippers.clear();
                }

                // The window bounds passed on here are the requested ones, not the timestamps of
                // the files that were found.
                mergeToPackage(consumeMap, startTime, endTime);
                filterAbnormalAppConsume(consumeMap, startTime, endTime);
                Iterator iterator = consumeMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, PowerSipper> entry = (Map.Entry) iterator.next();
                    entry.getValue().normalize();
                }

                return consumeMap;
            }
        }
    }

    /**
     * Parses in the default time zone, giving local midnight. On failure it returns the current
     * time. A new SimpleDateFormat is built on each call, so no formatter instance is shared
     * between threads.
     */
    public static long parseDateMillis(String formattedDate) {
        long ret = System.currentTimeMillis();
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            ret = formatter.parse(formattedDate).getTime();
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "getFormattedDate error : " + ex.toString());
        }
        return ret;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" as local time. A failed parse is logged and yields the current
     * time, not zero or a negative value.
     */
    private static long parseDateTimeMillis(String formattedSecond) {
        long ret = System.currentTimeMillis();
        try {
            TemporalAccessor temporal = LocalDateTime.parse(formattedSecond, dateTimeFormatter);
            ret = LocalDateTime.from(temporal)
                    .atZone(ZoneId.systemDefault())
                    .toInstant()
                    .toEpochMilli();
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, ex.toString() + "; formattedSecond = " + formattedSecond);
        }

        return ret;
    }

    /**
     * Computes today's active and inactive totals from the live journal and appends them as one
     * DailyConsume. With no journal file a zero entry is appended instead.
     */
    private static void addTodayActiveTime(Collection arr, String todayStr) {
        long startTime = parseDateTimeMillis(todayStr + " 00:00:00");
        long endTime = startTime + 86400000;

        PowerSavingLog.debug(TAG, "getTodayActiveTimeInfo todayStr = " + todayStr
                + ", startTime = " + startTime + ", endTime = " + endTime);

        AtomicFile input = new AtomicFile(new File("/data/system/vivo_battery_stats/journalactivetime.bin"));
        if (!input.getBaseFile().exists()) {
            PowerSavingLog.error(TAG, "journalactivetime.bin not exists!");
            arr.add(new DailyConsume(todayStr, 0, 0));
        } else {
            List instances = new LinkedList();
            Parcel parcel = Parcel.obtain();

            try {
                byte[] contents = input.readFully();
                parcel.unmarshall(contents, 0, contents.length);
                parcel.setDataPosition(0);
                // Only samples from the last 24 hours are loaded. The loop below then narrows them
                // to today's local calendar day.
                readActiveTimeInfos(parcel, instances, 24 * 60 * 60 * 1000);
            } catch (IOException ex) {
                PowerSavingLog.error(TAG, "journalactivetime.bin: " + ex.toString());
            } finally {
                parcel.recycle();
            }

            int num = instances.size();
            long totalActiveTime = 0;
            long totalInactiveTime = 0;

            for (int i = 0; i < num; i++) {
                ActiveTimeInfo info = (ActiveTimeInfo) instances.get(i);
                if (info == null) {
                    PowerSavingLog.error(TAG, "getTodayActiveTimeInfo: info == null");
                } else {
                    long timeTag = info.timestamp;
                    // The day window includes midnight and excludes the next midnight.
                    if (timeTag >= startTime && timeTag < endTime) {
                        totalActiveTime += info.activeTime;
                        totalInactiveTime += info.inactiveTime;
                    }
                }
            }

            arr.add(new DailyConsume(todayStr, totalActiveTime, totalInactiveTime));

        }
    }

    /**
     * Writes the date string first and then one int. Every path writes that int, so the (date,
     * consume) pair stays complete.
     */
    private static void writeTodayBatteryConsume(Parcel dest, String todayStr) {
        dest.writeString(todayStr);
        long startTime = parseDateTimeMillis(todayStr + " 00:00:00");
        long endTime = startTime + 86400000;

        PowerSavingLog.debug(TAG, "getTodayBatteryConsume todayStr = " + todayStr + ", startTime "
                + "= " + startTime + ", endTime = " + endTime);

        AtomicFile input = new AtomicFile(new File("/data/system/vivo_battery_stats/journalbatterylevel.bin"));
        if (!input.getBaseFile().exists()) {
            PowerSavingLog.error(TAG, "batterylevelstats.bin not exists!");
            dest.writeInt( 0);
        } else {
            LinkedList levels = new LinkedList();
            Parcel parcel = Parcel.obtain();

            try {
                byte[] contents = input.readFully();
                parcel.unmarshall(contents, 0, contents.length);
                parcel.setDataPosition(0);
                readBatteryLevels(parcel, levels, 24 * 60 * 60 * 1000);
            } catch (IOException ex) {
                PowerSavingLog.error(TAG, "batterylevelstats.bin: " + ex.toString());
            } finally {
                parcel.recycle();
            }

            int num = levels.size();
            BatteryLevel target = null;
            int consume = 0;

            // Samples are taken in file order, and each one is compared with the previous in-range
            // sample.
            for (int i = 0; i < num; i++) {
                BatteryLevel level = (BatteryLevel) levels.get(i);
                if (level == null) continue;
                long timeTag = level.timestamp;
                // Samples outside today are skipped and do not become the reference for the next
                // drop.
                if (timeTag >= startTime && timeTag < endTime) {
                    if (target != null) {
                        // Only falls in level are counted, and rises such as charging add 0. For
                        // example 80, 75, 78, 70 gives 5 + 0 + 8 = 13.
                        consume += Math.max(target.level - level.level, 0);
                    }

                    target = level;
                }
            }

            dest.writeInt(consume);
        }

    }

    /**
     * Returns -1 when the package manager has no such package. mergeToPackage treats any negative
     * value as "no uid".
     */
    private static int getUidForPackage(String pkgName) {
        int uid = -1;
        try {
            ApplicationInfo info;
            info = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException ex) {
            PowerSavingLog.error(TAG, "getUid failed! " + ex.toString());
        }

        return uid;
    }

    // Splits entries that span an hour boundary into one entry per hour, scaled by elapsed time.
    private static void interpolateActiveInfo(List infoList) {
        // The iterator adds entries in place, so infoList must support ListIterator.add. The loop
        // ends at the last element, where next is null.
        ListIterator listIterator = infoList.listIterator();

        try {
            while (listIterator.hasNext()) {
                ActiveTimeInfo current = (ActiveTimeInfo) listIterator.next();
                ActiveTimeInfo next = null;
                // Takes a pair of neighbours. The cursor is moved back later so that next becomes
                // current on the following pass.
                if (listIterator.hasNext()) {
                    next = (ActiveTimeInfo) listIterator.next();
                }

                // A null next means current is the last element, so the walk is finished.
                if (current == null || next == null) {
                    return;
                }

                long prevTime = Math.min(current.timestamp, next.timestamp);
                // The absolute gap means the ratios below work whichever of the two samples is
                // earlier.
                long timeGap = Math.abs(current.timestamp - next.timestamp);
                if (timeGap <= 0) {
                    listIterator.previous();
                } else {
                    // Hour numbers count from the epoch, so boundaries fall on whole UTC hours.
                    // Dividing 3,000,000 gives hour 0 and 4,200,000 gives hour 1.
                    long prevSec = current.timestamp / 3600000;
                    long nextSec = next.timestamp / 3600000;
                    if (prevSec != nextSec) {
                        // Steps back so the cursor sits just before next, and listIterator.add
                        // inserts the boundary samples between current and next.
                        listIterator.previous();
                        if (next.activeTime > 0 || next.inactiveTime > 0) {
                            long startSec = Math.min(prevSec, nextSec);
                            long secGap = Math.abs(nextSec - prevSec);

                            for (long i = 0; i < secGap; ++i) {
                                // Each inserted sample is stamped at the last millisecond of its
                                // hour. For hour 0 that is 3,599,999.
                                long sectionSec = (startSec + i + 1) * 3600000 - 1;
                                // Uses next's original values, which are only rewritten after this
                                // loop. Example: a gap of 1,200,000 from 3,000,000 gives ratio
                                // 599,999 / 1,200,000 ≈ 0.5, so an activeTime of 1,200 gives about
                                // 599 to the inserted sample.
                                double ratio = (double) (sectionSec - prevTime) / (double) timeGap;
                                listIterator.add(new ActiveTimeInfo(sectionSec, (long) ((double) next.activeTime * ratio), (long) ((double) next.inactiveTime * ratio)));
                                prevTime = sectionSec;
                            }

                            // next keeps only the share after the last boundary. In the example
                            // that is (4,200,000 − 3,599,999) / 1,200,000 ≈ 0.5, leaving about
                            // 600.
                            double ratio = (double) (next.timestamp - prevTime) / (double) timeGap;
                            next.activeTime = (long) ((double) next.activeTime * ratio);
                            next.inactiveTime = (long) ((double) next.inactiveTime * ratio);
                            if (listIterator.hasNext()) {
                                listIterator.next();
                            }
                        } else {
                            continue;
                        }
                    }

                    // Puts the cursor back before next, so the next pass treats it as current and
                    // the inserted samples are not visited again.
                    if (listIterator.hasPrevious()) {
                        listIterator.previous();
                    }
                }
            }
        } catch (Exception ex) {
            PowerSavingLog.error(TAG, "interpolateJournalActiveInfo exception: " + ex.toString()
                    + ", " + infoList.toString());
        }
    }

    /**
     * Expects an int count, then three longs per entry: timestamp, active time and inactive time.
     * Each triplet is read even when it is filtered out, which keeps the parcel aligned.
     */
    private static void readActiveTimeInfos(Parcel parcel, List arr, long timeRange) {
        long now = System.currentTimeMillis();
        int num = parcel.readInt();
        PowerSavingLog.debug(TAG, "readActiveTimeInfoFromParcel: num = " + num);
        for (int i = 0; i < num; ++i) {
            long time = parcel.readLong();
            long activeTime = parcel.readLong();
            long inactiveTime = parcel.readLong();
            long diff = now - time;
            // Keeps entries strictly in the past and at most timeRange ms old.
            if (diff > 0 && diff <= timeRange) {
                arr.add(new ActiveTimeInfo(time, activeTime, inactiveTime));
            }
        }
    }

    /**
     * One battery sample as read from the level journal. The status value is passed through to
     * getLast24HoursBatteryLevels output unchanged.
     */
    private static class BatteryLevel {
        public long timestamp;
        public int level;
        public int status;

        BatteryLevel(long _timestamp, int _level, int _status) {
            timestamp = _timestamp;
            level = _level;
            status = _status;
        }
    }
}
