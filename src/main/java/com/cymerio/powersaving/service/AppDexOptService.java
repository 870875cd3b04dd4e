/*
 * Decides on a background thread whether to post the app-optimization prompt, then posts it and
 * stops itself on the main thread. Only command 1071 starts this work. The check reads a metadata
 * flag from another installed package and the global setting written by AppDexActionReceiver. The
 * same flag decides whether the prompt carries a no-more-prompt action, whose broadcast goes back
 * to that receiver.
 */
package com.cymerio.powersaving.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import app.res2.ResourceIds;

import com.cymerio.powersaving.appoptimize.ArtKeeperDexoptOptimizer;
import com.cymerio.powersaving.appoptimize.IAppOptimizeInterface;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ResultCallback;
import com.cymerio.powersaving.utils.SystemConfig;

import power.stats.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import app.powersaving.report.StatisticsReporter;

public class AppDexOptService extends Service {
    private static final String TAG = "AppDexOptService";
    /**
     * Global setting key. A value of 1, written by AppDexActionReceiver, suppresses the prompt
     * when the pemStrategy flag is set.
     */
    public static final String APPDEX_OPT_NOTIFY_NOPROMPT = "powersaving_appDexOpt_noPrompt";
    /**
     * Action carried by the no-more-prompt PendingIntent and matched in
     * AppDexActionReceiver.onReceive.
     */
    public static final String APPDEX_NOPROMPT = "com.cymerio.powersaving.appDexOpt.noPrompt";
    public static final String APPDEX_OPT_NOTIFY_ID = "powersaving_appDexOpt_notify_id";
    /**
     * Shared by the prompt, the foreground progress notification and the receiver's cancel
     * fallback.
     */
    public static final int APPDEX_OPT_NOTIFY_ID_1 = 4002;
    /**
     * Results come back through this handler because the notification and stopSelf run on the main
     * thread, not on the executor thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PowerSavingLog.debug(TAG, "onServiceDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra yields -1, which matches no case, so the method just returns
        // START_NOT_STICKY.
        int command = PowerSavingUtils.getIntExtraSafe(intent, "command", -1);
        PowerSavingLog.info(TAG, "command: " + command);
        switch (command) {
            case 1071:
                TaskExecutor.executeBackground(() -> {
                    try {
                        // The callback runs synchronously inside checkDexOptStatus before it
                        // returns. The flag is therefore set before the post below, and the
                        // main-thread lambda sees the final value.
                        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                        boolean shouldMessage = checkDexOptStatus(value -> atomicBoolean.set((Boolean) value));
                        mainHandler.post(() -> {
                            if (shouldMessage) {
                                PowerSavingLog.info(TAG, "send notify");
                                NotificationUtils.showAppOptimizationNotificationWithAction(
                                        AppDexOptService.this,
                                        ResourceIds.appOptimizationTitle,
                                        this.getString(ResourceIds.swp_optimize_message_click_ip),
                                        APPDEX_OPT_NOTIFY_ID_1, false,
                                        atomicBoolean.get() ? createNoMorePromptAction(APPDEX_OPT_NOTIFY_ID_1) : null,
                                        false);
                                StatisticsReporter.reportCompletion("1", "-1", -1);
                            }
                            stopSelf();
                        });
                    } catch (Exception e) {
                        PowerSavingLog.error(TAG, "checkDexOptStatus error " + e.getMessage());
                        mainHandler.post(this::stopSelf);
                    }
                });
                break;
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Returns whether to prompt. With the flag at 1, five checks must all pass: no no-prompt
     * setting, on-demand dexopt supported, dexopt not completed, optimizer status NOT_OPTIMIZED,
     * and the optimizer not in the foreground. With the flag off, only support and not-completed
     * are checked, so the setting is ignored. For example, flag 1 with the setting at 1 returns
     * false at once, while flag 0 with the same setting returns true if dexopt is supported and
     * incomplete.
     */
    private boolean checkDexOptStatus(ResultCallback callback) throws PackageManager.NameNotFoundException {
        PowerSavingLog.debug(TAG, "start checkDexOptStatus");
        ApplicationInfo appInfo = getPackageManager().getApplicationInfo("com.vivo.pem", PackageManager.GET_META_DATA);
        // A metadata value other than 1, or a missing key (default 0), selects the shorter check
        // below.
        boolean pemStrategy = appInfo.metaData.getInt("vivo.pem.system.upgrade.app.optimize", 0) == 1;
        PowerSavingLog.debug(TAG, "pemStrategy value is " + pemStrategy);
        callback.callback(pemStrategy);
        if (pemStrategy) {
            if (Settings.Global.getInt(getContentResolver(), APPDEX_OPT_NOTIFY_NOPROMPT, 0) == 1) {
                PowerSavingLog.debug(TAG, "not more prompt !!");
                return false;
            }
            if (!BatteryChargeUtils.isOnDemandDexoptSupported()) {
                PowerSavingLog.debug(TAG, "not SupportAppOdxOpt !!");
                return false;
            }
            if (BatteryChargeUtils.isDexoptCompleted()) {
                PowerSavingLog.debug(TAG, "isCompleteOptStatus !!");
                return false;
            }
            if (ArtKeeperDexoptOptimizer.getInstance().getRunningStatus() != IAppOptimizeInterface.DexoptStatus.NOT_OPTIMIZED) {
                PowerSavingLog.debug(TAG, "in opt status or complete now !!");
                return false;
            }
            if (ArtKeeperDexoptOptimizer.getInstance().isForeground()) {
                PowerSavingLog.debug(TAG, "in AppOptimizationActivity status !!");
                return false;
            }
            return true;
        }
        return BatteryChargeUtils.isOnDemandDexoptSupported() && !BatteryChargeUtils.isDexoptCompleted();
    }

    private Notification.Action createNoMorePromptAction(int notifyId) {
        PowerSavingLog.debug(TAG, "getNoMorePromptAction notifyId is " + notifyId);
        Intent intent = new Intent(this, AppDexActionReceiver.class);
        intent.setAction(AppDexOptService.APPDEX_NOPROMPT);
        intent.putExtra(AppDexOptService.APPDEX_OPT_NOTIFY_ID, notifyId);
        // Request code 0 with FLAG_CANCEL_CURRENT makes each call replace any earlier matching
        // PendingIntent, so only the newest extras stay live.
        PendingIntent intentPending = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | SystemConfig.PENDING_INTENT_MUTABILITY_FLAG);
        return new Notification.Action.Builder(null, getString(ResourceIds.swp_notification_dialog_nomoreremind), intentPending).build();
    }
}
