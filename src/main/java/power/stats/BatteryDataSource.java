/*
 * Contract for loading battery usage data: app rankings for today, a week or several days, entries
 * by drain type, hourly and daily lists, per-package usage and overall stats. Each method takes a
 * Handler for results, and queryTotalPercent also returns an int for a from–to range.
 */
package power.stats;

import android.content.Context;
import android.os.Handler;

import com.vivo.vpower.BatterySipper;

import java.util.List;

public interface BatteryDataSource {
    void loadTodayRank(Context context, Handler handler);
    void loadWeekRank(Context context, Handler handler);
    void loadRankForDays(Context context, int days, Handler handler);

    void loadByType(BatterySipper.DrainType type, Handler handler);
    void loadByDrainType(BatterySipper.DrainType type, Handler handler);
    void loadPowerList(List list, Handler handler);
    void loadByDrainTypes(Handler handler, BatterySipper.DrainType... types);
    void loadHourlyByDrainTypes(Handler handler, BatterySipper.DrainType... types);

    int queryTotalPercent(Context context, Handler handler, long from, long to);

    void loadHourlyList(List list, Handler handler);
    void loadDailyList(List list, Handler handler);
    void loadAppUsage(String packageName, Handler handler);
    void loadPackageUsage(String packageName, Handler handler);
    void loadBatteryStats(Context context, Handler handler);
}
