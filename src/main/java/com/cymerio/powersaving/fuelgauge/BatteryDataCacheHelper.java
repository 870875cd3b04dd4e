/*
 * Caches how many minutes have passed since the system battery stats started. set refreshes the
 * value at most once per elapsed-realtime minute and is synchronized. getMinutes reads the last
 * cached value without locking. getTimeUsage asks BatteryStatsManager for the stats start
 * timestamp and returns the wall-clock time since then.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.os.BatteryStatsManager;
import android.os.BatteryUsageStats;
import android.os.BatteryUsageStatsQuery;
import android.os.SystemClock;

import batterystats.compat.BatteryStatsImplHolder;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.concurrent.TimeUnit;

public class BatteryDataCacheHelper {

    private static final String TAG = "BatteryViewDataHelper";
    /**
     * Eagerly created singleton; every caller shares one cache through getInstance.
     */
    private static final BatteryDataCacheHelper batteryDataCacheHelper = new BatteryDataCacheHelper();

    private long mMinutes = 0L;
    /**
     * Starts at -1 so the first set call always passes the one-minute check, since elapsed minutes
     * are never negative.
     */
    private long lastUpdateCount = -1;

    public static BatteryDataCacheHelper getInstance() {
        return batteryDataCacheHelper;
    }

    public long getMinutes() {
        return mMinutes;
    }

    /**
     * Returns milliseconds from the stats start timestamp to now, or 0 when that timestamp is not
     * positive.
     */
    public long getTimeUsage(Context context) {
        BatteryUsageStats batteryUsageStats;
        BatteryUsageStatsQuery.Builder queryBuilder = new BatteryUsageStatsQuery.Builder();
        try {
            BatteryStatsManager statsManager = context
                    .getSystemService(BatteryStatsManager.class);
            batteryUsageStats = statsManager.getBatteryUsageStats(queryBuilder.build());
        } catch (RuntimeException e) {
            // If the stats service call throws a RuntimeException, an empty stats object stands
            // in, and the result becomes 0.
            batteryUsageStats = new BatteryUsageStats.Builder(new String[]{}).build();
        }
        long statsStartTimestamp = batteryUsageStats.getStatsStartTimestamp();
        return statsStartTimestamp > 0 ? System.currentTimeMillis() - statsStartTimestamp : 0L;
    }

    /**
     * Compares whole minutes of elapsed realtime. For example, a call at minute 120 records 120, a
     * later call still in minute 120 is skipped, and a call at minute 121 recomputes.
     */
    public synchronized void set(BatteryStatsImplHolder stats) {
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(elapsedRealtime);
            if ((elapsedMinutes - lastUpdateCount) >= 1) {
                PowerSavingLog.debug(TAG,
                        "use BatteryStatsImpl update count is " + lastUpdateCount);
                lastUpdateCount = elapsedMinutes;
                // The value is cleared before it is recomputed. If setStats throws, the exception
                // is caught below and getMinutes returns 0 rather than a stale value.
                mMinutes = 0;
                setStats(stats);
            } else {
                PowerSavingLog.debug(TAG, "use same update count is " + lastUpdateCount);
            }
        } catch (Exception e) {
            PowerSavingLog.debug(TAG, "setStats exception " + e.toString());
        }
    }

    void setStats(BatteryStatsImplHolder stats) {
        // time since the battery stats start timestamp
        long elapsedRealTime = Math.max(getTimeUsage(PowerSavingApplication.appContext), 0L);
        // Integer division truncates to whole minutes; for example, 5,400,000 ms gives 90 and
        // 5,459,999 ms also gives 90.
        mMinutes = elapsedRealTime / 60000;

        PowerSavingLog.debug(TAG, "reflectTimeCalculator setStats minutes is " + mMinutes);
    }

}
