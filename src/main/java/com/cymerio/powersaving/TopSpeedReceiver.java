/*
 * Handles boot completion. On tablets it may schedule the next sleep notification job. Then a
 * TaskExecutor task turns off reverse wireless charging and runs checkCapacityAndExit. That check
 * restores normal mode when auto exit is on and the battery has risen enough since low power was
 * entered. It then kills this process unless a restore was started, the app is in the foreground,
 * or startActivityFlag is set. The context from onReceive is kept in a field and used by every
 * helper.
 */
package com.cymerio.powersaving;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;

import power.stats.TaskExecutor;

import powersaving.alarm.PeriodicJobManager;

import app.powersaving.ComponentLoader;
import app.powersaving.JobProvider;

/**
 * 该广播接收器用于处理启动广播
 */
public class TopSpeedReceiver extends BroadcastReceiver {
    /**
     * When true, checkCapacityAndExit leaves the process alive.
     */
    public static boolean startActivityFlag;

    /**
     * Set on each onReceive and read later by the background task, so the helpers depend on
     * onReceive having run first.
     */
    private Context context;

    private void checkCapacityAndExit() {
        boolean needExit = true;
        int batteryLevel = CommonUtils.getBatteryLevel(context);
        PowerUtils.isAutoSaveModeSupported();
        int lastSettingMode = ApStateUtils.getPowerSaveType(context);
        int powerModeValue = ApStateUtils.getPowerSavingType(context, lastSettingMode);
        boolean autoExit = ApStateUtils.isAutoExitPower(context);
        int providerCapacity = -1;
        // Worked cases: auto exit on, level 65, mode 2 and enter_low_capacity 40 restores normal
        // mode. A stored value of 70 at level 65 does not. At level 100 the second rule restores
        // for any stored value below 100, including the default -1.
        if (autoExit) {
            if (batteryLevel >= 60
                    && (powerModeValue == 2)) {
                providerCapacity = PowerStateUtils.getInt(context, "enter_low_capacity",
                        -1, "PowerSavingSettings");
                boolean shouldExit = (providerCapacity < 60) && (providerCapacity >= 0);
                boolean shouldExit2 = (providerCapacity < 100) && (batteryLevel == 100);
                if (shouldExit || shouldExit2) {
                    // needExit is cleared so the process is not killed while the posted runnable
                    // is still pending.
                    needExit = false;
                    restoreNormalMode();
                    // providerCapacity is reassigned earlier, so it is copied into a final local
                    // for the anonymous class to capture.
                    int finalPaussCapacity = providerCapacity;
                    // Starting the service, broadcasting and delivering the job result are posted
                    // to the main looper, because this method runs inside the TaskExecutor task.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PowerSavingLog.info("TopSpeedReceiver", "showNotification and notifUIChange!!!");
                            startPowerModeService();
                            sendPowerModeChangedBroadcast();
                            final JobProvider jobProvider = ComponentLoader.getComponent(JobProvider.class);
                            if (jobProvider != null) {
                                jobProvider.onJobResult(context, finalPaussCapacity);
                            }
                        }
                    });
                }
            }
        }

        // The kill happens only when no restore was started, the top package is not this app, and
        // startActivityFlag is false.
        if (needExit && !TextUtils.equals(CommonUtils.getTopPackageName(context), context.getPackageName()) && !startActivityFlag) {
            needExit = true;
        } else {
            needExit = false;
        }
        PowerSavingLog.info("TopSpeedReceiver", "startCapatiy: " + batteryLevel + " powerMode: " + powerModeValue
                + " autoExit:" + autoExit + " enterCapacity: " + providerCapacity + " exitBattery:" + 60 + " exit: "
                + needExit + " sIsStartActivity:" + startActivityFlag);
        if (needExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void sendPowerModeChangedBroadcast() {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent("com.cymerio.secure.power_save_mode_changed");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void handleSleepNotify(Context context) {
        PeriodicJobManager manager = new PeriodicJobManager(context);
        manager.scheduleNext();
    }

    private void restoreNormalMode() {
        PowerSavingLog.debug("TopSpeedReceiver", "setToNormalMode");
        final JobProvider changedInterface = ComponentLoader.getComponent(JobProvider.class);
        // If no JobProvider is registered, the restore is only logged as an error, but the
        // runnable posted by the caller still runs.
        if (changedInterface != null) {
            PowerSavingLog.debug("TopSpeedReceiver", "setToNormalMode use changedInterface");
            changedInterface.scheduleJob(2, "power_last_save_type", context, context.getContentResolver());
        } else {
            PowerSavingLog.error("TopSpeedReceiver", "error restore settings");
        }
    }

    private void startPowerModeService() {
        Intent modeChangeIntent = new Intent(context, BasePowerModeChangeService.class);
        // Starts BasePowerModeChangeService with command extra 1009.
        modeChangeIntent.putExtra("command",
                1009);
        context.startService(modeChangeIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        PowerSavingLog.debug("TopSpeedReceiver", "onReceive action: " + intent.getAction());
        // Other actions are only logged.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (DeviceTypeUtils.isTablet()) {
                ContentResolver contentResolver = context.getContentResolver();
                // record is true when SLEEP_NOTIFY_PAD is 0 or unset. The next sleep job is then
                // scheduled unless the sleep mode type is 272.
                boolean record = Settings.System.getInt(contentResolver,
                        "SLEEP_NOTIFY_PAD", 0)
                        == 0;
                int sleepModeType = PowerSavingUtils.getSleepModeType(context);
                PowerSavingLog.debug("TopSpeedReceiver", "SLEEP_NOTIFY_PAD_RECORD is : " + record
                        + " sleepModeEnabled is " + sleepModeType);
                if (record && sleepModeType != 272) {
                    handleSleepNotify(context);
                }
            }
            PowerSavingLog.debug("TopSpeedReceiver", "onReceive boot completed!!!");
            // The charging and capacity checks run on this task, so killProcess inside
            // checkCapacityAndExit can end the process after onReceive has returned.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (BatteryChargeUtils.isReverseWirelessChargeEnabled(context)) {
                        BatteryChargeUtils.setReverseWirelessCharge(context, false);
                    }
                    checkCapacityAndExit();
                }
            });
        }
    }
}
