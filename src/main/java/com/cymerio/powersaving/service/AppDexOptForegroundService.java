/*
 * Makes itself a foreground data-sync service on each start, showing a progress notification built
 * from the float extra channel_progress, which defaults to 0. The notification uses id 4002, the
 * same id as the optimization prompt and the receiver's cancel default. Nothing is kept between
 * starts: each start rebuilds and reposts the notification and returns START_NOT_STICKY.
 */
package com.cymerio.powersaving.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import app.res2.ResourceIds;

import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

public class AppDexOptForegroundService extends Service {

    private static final String TAG = "AppDexOptForegroundService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentExtras extras = new IntentExtras(intent);
        float progressRatio = extras.getFloatExtra("channel_progress", 0);
        Notification notification = NotificationUtils.buildProgressNotification(
                this,
                ResourceIds.appOptimizationTitle,
                getString(ResourceIds.optimize_message_title1),
                AppDexOptService.APPDEX_OPT_NOTIFY_ID_1, progressRatio)
                .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                .build();

        // Only this log clamps the value: 0.456 logs 45, and 1.3 gives 130, which is clamped to
        // 100. The raw ratio goes to the notification unchanged.
        PowerSavingLog.debug(TAG, "showCompileNotificationProgress is " + Math.min((int) (progressRatio * 100), 100));
        startForeground(AppDexOptService.APPDEX_OPT_NOTIFY_ID_1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        return Service.START_NOT_STICKY;
    }
}
