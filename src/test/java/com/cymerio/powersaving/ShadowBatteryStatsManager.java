package com.cymerio.powersaving;

import android.os.BatteryStatsManager;
import android.os.BatteryUsageStats;
import android.os.BatteryUsageStatsQuery;

import com.vivo.vpower.PowerUsageStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Stand-in for the system's battery stats service (BatteryStatsManager), registered for the tests
 * and the start in robolectric.properties. Its stats start where the power statistics journal's
 * level history was last full (100 %), else at its first sample.
 */
@Implements(BatteryStatsManager.class)
public class ShadowBatteryStatsManager {

    @Implementation
    protected BatteryUsageStats getBatteryUsageStats(BatteryUsageStatsQuery query) {
        // This reads the whole journal, with no time bound either way.
        List<PowerUsageStats.LevelRecord> levels = PowerUsageStats.getLevels(Long.MIN_VALUE, Long.MAX_VALUE);
        // An empty journal gives start 0.
        long start = levels.isEmpty() ? 0 : levels.get(0).time;
        for (PowerUsageStats.LevelRecord record : levels) {
            // Later records overwrite start, so the last 100 in list order wins. For example, 100
            // at t=1, 80 at t=2, 100 at t=3 gives start 3.
            if (record.level == 100) {
                start = record.time;
            }
        }
        return new BatteryUsageStats.Builder(new String[]{}).setStatsStartTimestamp(start).build();
    }
}
