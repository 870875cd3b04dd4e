/*
 * Schedules a report when the service is created and stops itself once the report listener fires.
 */
package com.cymerio.powersaving.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.report.VCodeService;

import com.cymerio.powersaving.utils.PowerSavingLog;

public class VCodeReportService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs in onCreate, not onStartCommand, so further starts while the service is alive
        // schedule nothing new.
        VCodeService vCodeService = new VCodeService(this);
        vCodeService.setListener(v -> {
            PowerSavingLog.debug("VCodeReportService", "stopSelf");
            stopSelf();
        });
        vCodeService.scheduleReport();
    }

    @Override
    public void onDestroy() {
        PowerSavingLog.debug("VCodeReportService", "onServiceDestroy");

        super.onDestroy();
    }
}
