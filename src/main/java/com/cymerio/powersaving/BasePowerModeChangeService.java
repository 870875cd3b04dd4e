/*
 * Started service that turns command intents into power-mode changes, notifications and reverse
 * wireless charging toggles. onStartCommand passes each intent to onHandleIntent, which reads
 * command, source, package and night-mode extras and offers them first to handleCustomIntent and
 * then to handleCommand, both of which subclasses can override. The mode switches themselves
 * (setLowPowerMode, setNormalMode, setPerformanceMode) only log here and are meant to be
 * overridden. The service stops itself after each command unless showExitDialog has set
 * serviceActive; in that case dismissing the dialog posts message 4096 to a background handler,
 * which stops the service and quits its thread. A home-key watcher dismisses the dialog when the
 * system closes its dialogs.
 */
package com.cymerio.powersaving;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ReflectSystemProperties;
import com.cymerio.powersaving.utils.SystemConfig;
import com.cymerio.powersaving.view.ConfirmDialogHelper;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;

import res.StringIds;

import app.powersaving.report.StatisticsReporter;

public class BasePowerModeChangeService extends Service {
    /**
     * Static, so a single receiver is shared across service instances; registerUnlockReceiver
     * creates it only while it is null.
     */
    public static UnLockScreenReceiver unlockScreenReceiver;
    private Context context;
    private ConfirmDialogHelper dialog;
    private Looper looper;
    private Handler handler;
    private HandlerThread handlerThread;
    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * Set by showExitDialog so that onStartCommand does not stop the service while the exit dialog
     * is shown.
     */
    private boolean serviceActive = false;
    /**
     * Written by handleCommand as 2 or 3 before the mode setters run, so subclass setters can read
     * which command group triggered them.
     */
    protected int powerMode;

    /**
     * Runs on handlerThread's looper; only message 4096, sent when the exit dialog is dismissed,
     * is handled: it stops the service and then quits the thread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 4096) {
                PowerSavingLog.debug("PowerModeChangeServiceLog", "stopSelf");
                BasePowerModeChangeService.this.stopSelf();
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                }
            }
        }
    }

    /**
     * Power-save type 2 is the one treated as low power mode here; every other type returns false.
     */
    private boolean isInLowPowerMode() {
        int lastMode = ApStateUtils.getPowerSaveType(this);
        PowerSavingLog.info("PowerModeChangeServiceLog", "isInlowPowerMode, mode : " + lastMode);
        return (lastMode == 2);
    }

    /**
     * When auto-exit is requested this returns false at once. Past that point autoExitPower is
     * false, so the level test never decides the result: on builds with auto save mode the answer
     * is true (skip), otherwise false; level only appears in the log.
     */
    private boolean shouldSkipAutoExit(Context context) {
        boolean autoExitPower = ApStateUtils.isAutoExitPower(context);

        if (autoExitPower) {
            PowerSavingLog.debug("PowerModeChangeServiceLog", "due to special mode need auto exit power saver mode!!");
            return false;
        }

        int level = CommonUtils.getBatteryLevel(context);

        if (PowerUtils.isAutoSaveModeSupported() && (level < 100 || !autoExitPower)) {
            PowerSavingLog.debug("PowerModeChangeServiceLog", "Rom12 and battery is " + level + ", not auto exit power saver mode");
            return true;
        }

        return false;
    }

    /**
     * The property defaults to "off" when unset, so any value other than exactly "off" counts as
     * enabled.
     */
    public static boolean isSuperPowerSaveEnabled() {
        return !"off".equals(ReflectSystemProperties.get("sys.super_power_save", "off"));
    }

    /**
     * Myanmar locale opens the provider's settings activity, other locales its detail activity;
     * without the provider the intent stays null and is still passed to the notification helper.
     */
    private void showNotification(Context context, int titleRes, boolean isDetection) {
        PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        Intent intent = null;
        if (CommonUtils.isMyanmarLocale(this)) {
            if (provider != null) {
                intent = new Intent(context, provider.getSettingsActivityClass());
            }
        } else {
            if (provider != null) {
                intent = new Intent(context, provider.getDetailActivityClass());
            }
        }
        NotificationUtils.showIntentNotification(intent, this,
                getString(StringIds.power_pad_notification_title_new),
                getString(titleRes), isDetection);
    }

    /**
     * Hook for subclasses: returning true makes onHandleIntent skip both handleCommand and the
     * built-in commands.
     */
    protected boolean handleCustomIntent(Intent intent) {
        return false;
    }

    // A source of -1 means none was given.
    protected boolean handleCommand(int command, int source, boolean nightMode, int curType) {
        // Returns true when the command is consumed, so onHandleIntent skips its own switch. A
        // missing source (-1) defaults to 24 for most commands and to 26 for 1003; 1002, 1004,
        // 1005 and 1090 pass -1 through unchanged.
        switch (command) {
            case 1000: {
                PowerSavingLog.info("PowerModeChangeServiceLog", "UPSLIDE_EXIT_LOWPOWER");
                setNormalMode(source == -1 ? 24 : source);
                return true;
            }
            case 1001: {
                if (source == -1) {
                    source = 24;
                }
                // The entry time is stored before the mode changes, so it is recorded even if the
                // subclass setter fails.
                PowerStateUtils.putLong(this, "key_psm_enter_time", System.currentTimeMillis(), "pref_pem");
                setLowPowerMode(false, source, false);
                // Source 23 suppresses the enter notification; other sources show it after a 500
                // ms delay.
                if (source != 23) {
                    NotificationUtils.showEnterPowerNotificationDelayed(context, 500);
                }
                return true;
            }
            case 1002:
            case 1004: {
                setNormalMode(source);
                return true;
            }
            case 1003: {
                if (source == -1) {
                    source = 26;
                }
                PowerStateUtils.putLong(this, "key_psm_enter_time", System.currentTimeMillis(), "pref_pem");
                setLowPowerMode(nightMode, source, false);
                if (source != 23) {
                    NotificationUtils.showEnterPowerNotificationIfEnabled(context);
                }
                return true;
            }
            case 1005:
            case 1090: {
                // Skipped when the current type is already 2, so a repeated auto-enter neither
                // re-applies the mode nor re-notifies; it still returns true.
                if (curType != 2) {
                    setLowPowerMode(false, source, true);
                    // Source 21 gets the auto-power notification, sources 22 and 23 get none, and
                    // every other source gets the regular enter notification if enabled.
                    if (source == 21) {
                        NotificationUtils.showAutoPowerNotification(context);
                    } else if (source != 22 && source != 23) {
                        NotificationUtils.showEnterPowerNotificationIfEnabled(context);
                    }
                }
                return true;
            }
            case 1010:
            case 1013:
            case 1092: {
                if (source == -1) {
                    source = 24;
                }
                // Example: 1010 sets powerMode 2; 1013 and 1092 set 3.
                powerMode = command == 1010 ? 2 : 3;
                setNormalMode(source);
                return true;
            }
            case 1011:
            case 1012:
            case 1022:
            case 1091: {
                if (source == -1) {
                    source = 24;
                }
                // Example: 1011 sets powerMode 2; 1012, 1022 and 1091 set 3. Performance mode is
                // applied only with monster mode support and a power-save type other than 5;
                // otherwise only powerMode changes, and the command still counts as handled.
                powerMode = command == 1011 ? 2 : 3;
                int psmType = ApStateUtils.getPowerSaveType(this);
                if (PowerUtils.isMonsterModeSupported() && psmType != 5) {
                    setPerformanceMode(source, true);
                }
                return true;
            }
            case 1014:
            case 1015:
            case 1021: {
                // Same performance setter as above, but with exitLowMode false and no capability
                // check.
                setPerformanceMode(source == -1 ? 24 : source, false);
                return true;
            }

        }

        return false;
    }

    /**
     * Restricted to this app's own package, so only its components receive the change notice.
     */
    protected void sendPowerModeChangedBroadcast() {
        Intent intent = new Intent("com.cymerio.secure.power_save_mode_changed");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Null intents, and intents claimed by handleCustomIntent, are ignored. Otherwise extras are
     * read with -1 defaults and passed to handleCommand; commands it does not consume go to the
     * switch below, and unknown commands do nothing.
     */
    protected void onHandleIntent(Intent intent) {
        if (intent != null && !handleCustomIntent(intent)) {
            // The caller's UID is only written to the log.
            int uid = Binder.getCallingUid();
            int command = PowerSavingUtils.getIntExtraSafe(intent, "command", -1);
            int source = PowerSavingUtils.getIntExtraSafe(intent, "source", -1);
            String packageName = PowerSavingUtils.getStringExtraSafe(intent, "package");
            // Night mode is on only when the extra is exactly the string "true"; a missing extra
            // means off.
            boolean nightMode = "true".equals(PowerSavingUtils.getStringExtraSafe(intent, "enable_night_mode"));
            // Read once before dispatch, so handleCommand sees the type as it was before this
            // command changed it.
            int curType = ApStateUtils.getPowerSaveType(this);

            PowerSavingLog.info("PowerModeChangeServiceLog", "command: " + command + " source: " + source + " nightMode: " + nightMode + " curType: " + curType + " packageName: " + packageName + " callingUid" + uid);
            if (handleCommand(command, source, nightMode, curType)) {
                PowerSavingLog.warn("PowerModeChangeServiceLog", "onHandleIntent by subClass");
            } else {
                switch (command) {
                    case 1009: {
                        boolean isKeyguardLocked = CommonUtils.isKeyguardLocked(context);
                        // The unlock receiver is registered only while the keyguard is locked; the
                        // notification is shown either way with the lock state.
                        registerUnlockReceiver(isKeyguardLocked);
                        NotificationUtils.showNotification(context, isKeyguardLocked);
                        break;
                    }
                    case 1007: {
                        PowerStateUtils.setRemindEnterPower(context, false);
                        NotificationUtils.cancelNotification(context, 2102);
                        break;
                    }
                    case 1006: {
                        // This early return also skips the "onHandleIntent end" log.
                        if (shouldSkipAutoExit(context))
                            return;

                        // Exits only when super power save is off and the current type is 2 (low
                        // power); otherwise the command does nothing.
                        if (!isSuperPowerSaveEnabled() && isInLowPowerMode()) {
                            PowerSavingLog.info("PowerModeChangeServiceLog", "LOWPOWER_AUTO_EXIT");
                            setNormalMode(source);
                            boolean isLocked = CommonUtils.isKeyguardLocked(context);
                            // The notification is shown only on API 34 and later, but the unlock
                            // receiver is registered on every version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                NotificationUtils.showNotification(context, isLocked);
                            }
                            registerUnlockReceiver(isLocked);
                        }
                        break;
                    }

                    case 1031: {
                        BatteryChargeUtils.setReverseWirelessCharge(this, false);
                        break;
                    }
                    case 1030: {
                        BatteryChargeUtils.setReverseWirelessCharge(this, true);
                        NotificationUtils.cancelNotification(this, 2103);
                        break;
                    }
                    case 1040: {
                        // 睡眠模式提醒
                        if (DeviceTypeUtils.isTablet()) {
                            // The tablet sleep-mode notice first writes SLEEP_NOTIFY_PAD = 1 to
                            // system settings; on non-tablets nothing happens.
                            Settings.System.putInt(getContentResolver(),
                                    "SLEEP_NOTIFY_PAD", 1);
                            PowerSavingLog.debug("PowerModeChangeServiceLog", "showSleepModeWithPadNotify");

                            // The notification opens the up-slide screen with the "sleep" extra,
                            // and the body text is built by inserting the "all places" string into
                            // the sub-content format.
                            Intent intent_test = new Intent(this, UpSlidePowerManagerActivity.class);
                            intent_test.putExtra("sleepMode", "sleep");

                            NotificationUtils.showIntentNotification(intent_test, this,
                                    getString(StringIds.sleep_power_pad_notification_title),
                                    String.format(getString(StringIds.sleep_pad_sub_content),
                                            getString(StringIds.sleep_mode_all_places)),
                                    false);
                            StatisticsReporter.reportTypeAndClick("1", "-1");
                        }
                        break;
                    }
                    case 1041: {
                        PowerSavingLog.debug("PowerModeChangeServiceLog", "showHealthPowerPadNotify");
                        // Only source 21 on a tablet produces the notice; any other combination
                        // just logs.
                        if (source == 21) {
                            if (DeviceTypeUtils.isTablet()) {
                                boolean enabled = PowerSavingUtils.isBatteryProtectEnabled(getApplicationContext());
                                // Battery protect state picks both the statistics call and the
                                // subtitle, each with the current battery level as a string.
                                if (enabled) {
                                    StatisticsReporter.reportTypeClickPower(
                                            "1",
                                            "-1", String.valueOf(CommonUtils.getBatteryLevel(this)));
                                } else {
                                    StatisticsReporter.reportTypeClickPowerStats(
                                            "1",
                                            "-1", String.valueOf(CommonUtils.getBatteryLevel(this)));
                                }
                                showNotification(this, enabled ? StringIds.power_health_pad_notification_entered_subtitle_1
                                        : StringIds.power_health_pad_notification_exited_subtitle_1, enabled);
                            }
                        }
                        break;
                    }
                }
            }
            PowerSavingLog.info("PowerModeChangeServiceLog", "onHandleIntent end");

        }
    }

    protected void registerUnlockReceiver(boolean isLocked) {
        // Created and registered only once while none exists, and only when the screen is locked.
        if (unlockScreenReceiver == null && isLocked) {
            PowerSavingLog.debug("PowerModeChangeServiceLog", "register ACTION_USER_PRESENT");
            unlockScreenReceiver = new UnLockScreenReceiver();
            unlockScreenReceiver.registerUserPresentReceiver(this);
        }
    }


    /**
     * Base implementation only logs an error; subclasses are expected to override this and the two
     * setters below.
     */
    protected void setLowPowerMode(boolean is24HourCharge, int source, boolean isAutoPower) {
        PowerSavingLog.error("PowerModeChangeServiceLog", "setLowPowerMode empty impl by this class");
    }

    protected void setPerformanceMode(int source, boolean exitLowMode) {
        PowerSavingLog.error("PowerModeChangeServiceLog", "setPerformanceMode empty impl by this class");
    }

    protected void setNormalMode(int source) {
        PowerSavingLog.error("PowerModeChangeServiceLog", "setNormalMode empty impl by this class");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Raised on each service creation, before any intent is handled.
        TopSpeedReceiver.startActivityFlag = true;
        serviceActive = false;
        context = getApplicationContext();
        PowerSavingLog.debug("PowerModeChangeServiceLog", "onCreate");
        homeWatcherReceiver = new HomeWatcherReceiver();
        // Watches ACTION_CLOSE_SYSTEM_DIALOGS so that home or recents presses close the exit
        // dialog; the receiver is unregistered in onDestroy.
        registerReceiver(homeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), SystemConfig.getReceiverExportedFlag());
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown so no later check sees the service as active.
        serviceActive = false;
        super.onDestroy();
        PowerSavingLog.debug("PowerModeChangeServiceLog", "onDestroy");
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // The service stops right after each command unless showExitDialog has marked it active;
        // stopping is then left to the dialog's dismiss handler.
        if (!serviceActive) {
            stopSelf();
        }

        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // the last intent.
        return Service.START_REDELIVER_INTENT;
    }


    /**
     * Does nothing while a dialog is already showing, apart from setting serviceActive; otherwise
     * a new handler thread and dialog are created each time.
     */
    protected void showExitDialog(DialogInterface.OnClickListener exitClickListener) {
        serviceActive = true;
        if (dialog == null || !dialog.isDialogShowing()) {
            handlerThread = new HandlerThread("PowerModeChangeService");
            handlerThread.start();
            looper = handlerThread.getLooper();
            handler = new ServiceHandler(looper);

            // Title precedence: monster mode support first, then boost enabled, then the plain
            // exit power mode title.
            String exitPowerDialogTitle = getResources().getString(PowerUtils.isMonsterModeSupported() ? StringIds.exit_monster_mode_title : PowerUtils.isBoostEnabled() ? StringIds.exit_boost_mode_title_v2 : StringIds.exit_power_mode_title);
            dialog = new ConfirmDialogHelper(exitPowerDialogTitle,
                    context.getString(StringIds.exit_tip), context.getString(StringIds.exit_dialog_cancel),
                    context.getString(StringIds.disable), exitClickListener, context.getString(StringIds.vivo_ok), null);
            dialog.showDialog(context);

            // Any dismissal, by button or by the home-key receiver, posts 4096 so the handler
            // stops the service and quits its thread, then broadcasts the mode change.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (BasePowerModeChangeService.this.handler != null) {
                        BasePowerModeChangeService.this.handler.sendEmptyMessage(4096);
                    }

                    sendPowerModeChangedBroadcast();
                }
            });

            dialog.showIfHidden();
        }
    }

    /**
     * Dismisses the exit dialog when the system closes dialogs for reason "homekey" or
     * "recentapps"; other reasons are ignored.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        private final String recentAppsReason = "recentapps";

        public HomeWatcherReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String stringExtra = intent.getStringExtra("reason");
                if (TextUtils.equals(stringExtra, "homekey") && dialog != null) {
                    dialog.dismissDialog();
                }
                if (TextUtils.equals(stringExtra, recentAppsReason)) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                }
            }
        }
    }
}
