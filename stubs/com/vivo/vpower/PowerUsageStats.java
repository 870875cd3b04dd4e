// Stand-in for the phone's power statistics service (com.vivo.vpower, outside android-all). On the
// phone the service journals the battery level, each app's consumption and each hour's screen-on and
// screen-off time; here the journal holds what a test or the start command records, and the app
// queries it by time window.
package com.vivo.vpower;

import java.util.ArrayList;
import java.util.List;

public final class PowerUsageStats {
    /** One battery level sample: time in ms, level 0-100, status as in BatteryManager. */
    public static final class LevelRecord {
        public final long time;
        public final int level;
        public final int status;

        public LevelRecord(long time, int level, int status) {
            this.time = time;
            this.level = level;
            this.status = status;
        }
    }

    /**
     * Screen time of the hour starting at time (ms): how long the screen was on and how long off,
     * in ms.
     */
    public static final class ScreenRecord {
        public final long time;
        public final long screenOnTime;
        public final long screenOffTime;

        public ScreenRecord(long time, long screenOnTime, long screenOffTime) {
            this.time = time;
            this.screenOnTime = screenOnTime;
            this.screenOffTime = screenOffTime;
        }
    }

    /**
     * One consumer's consumption in a period ending at time: power in mAh, times in ms. The type
     * is APP for an app; a hardware consumer (Wi-Fi, cell, display...) has its own type and no
     * package. Screen, mobile and Wi-Fi power are parts of power.
     */
    public static final class UsageRecord {
        public final BatterySipper.DrainType drainType;
        public final long time;
        public final int uid;
        public final String packageName;
        public final double power;
        public final double frontPower;
        public final double screenPower;
        public final double mobilePower;
        public final double wifiPower;
        public final long frontTime;
        public final long usageTime;

        public UsageRecord(long time, int uid, String packageName, double power, double frontPower,
                double screenPower, long frontTime, long usageTime) {
            this(BatterySipper.DrainType.APP, time, uid, packageName, power, frontPower, screenPower, frontTime, usageTime);
        }

        public UsageRecord(BatterySipper.DrainType drainType, long time, int uid, String packageName, double power,
                double frontPower, double screenPower, long frontTime, long usageTime) {
            this(drainType, time, uid, packageName, power, frontPower, screenPower, 0, 0, frontTime, usageTime);
        }

        public UsageRecord(BatterySipper.DrainType drainType, long time, int uid, String packageName, double power,
                double frontPower, double screenPower, double mobilePower, double wifiPower, long frontTime,
                long usageTime) {
            this.drainType = drainType;
            this.time = time;
            this.uid = uid;
            this.packageName = packageName;
            this.power = power;
            this.frontPower = frontPower;
            this.screenPower = screenPower;
            this.mobilePower = mobilePower;
            this.wifiPower = wifiPower;
            this.frontTime = frontTime;
            this.usageTime = usageTime;
        }
    }

    private static final List<LevelRecord> LEVELS = new ArrayList<>();
    private static final List<ScreenRecord> SCREEN = new ArrayList<>();
    private static final List<UsageRecord> USAGE = new ArrayList<>();

    private PowerUsageStats() {
    }

    public static synchronized void recordLevel(LevelRecord record) {
        LEVELS.add(record);
    }

    public static synchronized void recordScreen(ScreenRecord record) {
        SCREEN.add(record);
    }

    public static synchronized void recordUsage(UsageRecord record) {
        USAGE.add(record);
    }

    public static synchronized void clear() {
        LEVELS.clear();
        SCREEN.clear();
        USAGE.clear();
    }

    /** Level samples with from < time <= to, oldest first. */
    public static synchronized List<LevelRecord> getLevels(long from, long to) {
        List<LevelRecord> result = new ArrayList<>();
        for (LevelRecord r : LEVELS) {
            if (r.time > from && r.time <= to) {
                result.add(r);
            }
        }
        result.sort((a, b) -> Long.compare(a.time, b.time));
        return result;
    }

    /** Screen time records of the hours starting at from <= time < to. */
    public static synchronized List<ScreenRecord> getScreen(long from, long to) {
        List<ScreenRecord> result = new ArrayList<>();
        for (ScreenRecord r : SCREEN) {
            if (r.time >= from && r.time < to) {
                result.add(r);
            }
        }
        return result;
    }

    /** Consumption records with from < time <= to. */
    public static synchronized List<UsageRecord> getUsage(long from, long to) {
        List<UsageRecord> result = new ArrayList<>();
        for (UsageRecord r : USAGE) {
            if (r.time > from && r.time <= to) {
                result.add(r);
            }
        }
        return result;
    }
}
