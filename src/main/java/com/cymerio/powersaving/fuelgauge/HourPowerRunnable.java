/*
 * Asks the fragment's data source, on whatever thread runs it, for the charge used between
 * startTime and endTime. It then posts a task to the fragment's handler that passes the same
 * range, the result formatted as "<n>mAh", and the mode to announceHourRange. If the query throws,
 * the error is logged and nothing is posted.
 */
package com.cymerio.powersaving.fuelgauge;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.PowerSavingLog;

/**
 * 查询某个小时的耗电量并在主线程更新
 */
class HourPowerRunnable implements Runnable {
    final long startTime;
    final long endTime;
    final int mode;
    final PowerHourFragment fragment;

    HourPowerRunnable(PowerHourFragment hfragment, long time, long endTime, int mode) {
        this.startTime = time;
        this.endTime = endTime;
        this.mode = mode;
        this.fragment = hfragment;
    }

    @Override
    public void run() {
        try {
            // The application context is used when it is set; the fragment's own context is used
            // only when the application one is null.
            final int mah = fragment.powerDataSource.queryTotalPercent(
                    (PowerSavingApplication.appContext == null
                            ? fragment.context : PowerSavingApplication.appContext),
                    fragment.handler, startTime, endTime);
            fragment.handler.post(() -> HourPowerRunnable.this.fragment.announceHourRange(
                    HourPowerRunnable.this.startTime,
                    endTime,
                    mah + "mAh",
                    mode
            ));
        } catch (Exception e) {
            PowerSavingLog.error("PowerHourSummaryLog", "get Hour Power err!!!");
        }
    }

}
