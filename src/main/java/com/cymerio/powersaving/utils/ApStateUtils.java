/*
 * Static helpers that read and write power-saving state, both in the platform's Secure, System and
 * Global settings tables and in the app's "PowerSavingSettings" store reached through
 * PowerStateUtils. They also build the confirmation dialogs shown before super power saving
 * starts. setPowerSavingType is the main entry point: it reads the current type through
 * getPowerSaveType, closes and opens statistics records, and then stores the new type in both
 * tables through putPowerSaveType. The switch dialog's checkbox writes the static checkedState
 * field, and the positive button of the super power-save dialog hands off to
 * startSuperPowerSaveDelayed. Optional behaviour comes from components looked up through
 * ComponentLoader, and each caller either falls back to a default or does nothing when no
 * component is registered.
 */
package com.cymerio.powersaving.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.powersaving.BasePowerModeChangeService;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.selection.VCheckBox;

import app.powersaving.ComponentLoader;
import app.powersaving.JobProvider;
import app.powersaving.PowerSaveActivityProvider;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.powersaving.report.StatisticsReporter;
import app.powersaving.report.ParamFactory;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Declared abstract with only static members, so it is not instantiated directly.
 */
public abstract class ApStateUtils {
    /**
     * Last value reported by the checkbox in createSuperPowerSaveSwitchDialog. It is static, so it
     * is shared by every dialog built there and lasts for the whole process. Only that checkbox
     * listener writes it.
     */
    public static boolean checkedState;

    public static boolean getCheckedState() {
        return checkedState;
    }

    public static boolean isWithinOneDay(long time1, long time2) {
        // 86,400,000 ms is one day. Taking the absolute difference makes the argument order
        // irrelevant, so (t, t+86,399,999) gives true and (t, t+86,400,000) gives false.
        return Math.abs(time2 - time1) < 86400000;
    }

    // true when the two times are less than 30 days apart
    public static boolean isWithinThirtyDays(long time1, long time2) {
        // Integer division keeps the bound exact. A gap of 2,591,999,999 ms (one ms under 30 days)
        // divides to 86,399,999 and passes, while 2,592,000,000 divides to 86,400,000 and fails.
        return Math.abs(time2 - time1) / 30 < 86400000;
    }

    public static void startSuperPowerSaveDelayed(boolean remindOff, final Context context, final int powerSaveType) {
        // Posts the service start to the main thread's queue with a 200 ms delay and returns at
        // once, so a calling click handler finishes before the service starts. Only the context is
        // passed on to the service start.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PowerUtils.startSuperPowerSaveService(context);
            }
        }, 200);
    }

    public static void savePowerMode(Context context, int powerSaveType) {
        // The log shows the type stored before this write, not the new powerSaveType, because the
        // read happens first.
        PowerSavingLog.debug("savePowerMode", "savePowerMode: " + getPowerSaveType(context));
        putPowerSaveType(context, powerSaveType);
    }

    public static void setApEnabled(Context context, boolean enabled) {
        // Tethering changes only while the stored exchange flag is false; when the flag is set,
        // the call does nothing.
        if (!isApInDefaultExchange(context)) {
            HotspotUtils.setTetheringEnabled(context, enabled);
        }
    }

    public static void setApOpenedInDefault(Context context, boolean opened, boolean fromGameCube) {
        // Calls made with fromGameCube set are logged and leave the stored value unchanged.
        if (fromGameCube) {
            PowerSavingLog.debug("SysSettingUtils", "setApOpenedInDefault fromGameCube=" + fromGameCube);
            return;
        }
        // Stored as 1 or 0 so that isApInDefault can compare against 1. An unset key reads as 0,
        // meaning not opened.
        PowerStateUtils.putInt(context, "power_ap_in_default", opened ? 1 : 0, "PowerSavingSettings");
    }

    public static void setApInDefaultExchange(Context context, boolean enabled) {
        PowerStateUtils.putBoolean(context, "power_ap_in_default_exchange", enabled, "PowerSavingSettings");
    }

    public static void setAutoExitPower(Context context, boolean enabled) {
        PowerSavingLog.debug("SysSettingUtils", "setAutoExitPower mode " + enabled);
        // isAutoExitPower treats a missing key as 1, so auto exit counts as on until this is first
        // called with false.
        putSystemInt(context, "power_save_auto_exit", enabled ? 1 : 0);
    }

    public static void setPowerSaveFlags(Context context, int flags) {
        // Stored as-is in the System table. getPowerSaveFlags returns 0 when the key is missing.
        putSystemInt(context, "vivo_power_save_flags", flags);
    }

    public static void setBatteryValuePercent(Context context, int value) {
        PowerSavingLog.debug("SysSettingUtils", "setBatteryValuePercent value : " + value);
        // Written straight to the Secure table. getBatteryValuePercent reads it back with a
        // default of 0.
        Settings.Secure.putInt(context.getContentResolver(), "status_bar_battery_percent", value);
    }

    public static void tintClickableSpans(CharSequence text) {
        // Any other CharSequence, such as a plain String or a SpannedString, is left untouched.
        if (text instanceof SpannableString) {
            SpannableString spannableString = (SpannableString) text;
            for (ClickableSpan clickableSpan : spannableString.getSpans(0, spannableString.length(), ClickableSpan.class)) {
                // Text inserted at either edge of a link does not take the theme color. The theme
                // color is read once per span at the time of the call.
                spannableString.setSpan(new ForegroundColorSpan(ThemeColors.getAppThemeColor()), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static void setHapticFeedbackEnabled(Context context, boolean enabled) {
        // Writing System settings can throw, for example when the app lacks write permission. The
        // exception is logged and the method returns normally.
        try {
            Settings.System.putInt(context.getContentResolver(), "haptic_feedback_enabled", enabled ? 1 : 0);
        } catch (Exception e) {
            PowerSavingLog.error("SysSettingUtils", "Exception: " + e.toString());
        }
    }

    public static void setHapticFeedbackInDefault(Context context, boolean enabled) {
        PowerStateUtils.putInt(context, "power_haptic_feedback_in_default", enabled ? 1 : 0, "PowerSavingSettings");
    }

    public static void setLockTimeInDefault(Context context, int index) {
        PowerSavingLog.debug("SysSettingUtils", "setLockTimeInDefault=" + index);
        // The same index is stored twice: in the app store under the key that getLockTimeInDefault
        // reads, and in a System key through putLockTimeInDefaultValue.
        PowerStateUtils.putInt(context, "power_lock_time_in_default", index, "PowerSavingSettings");
        putLockTimeInDefaultValue(context, index);
    }

    public static void runJob(int slideMode, String key, Context context, ContentResolver contentResolver) {
        // Without a registered JobProvider, the call quietly does nothing.
        JobProvider jobProvider = ComponentLoader.getComponent(JobProvider.class);
        if (jobProvider != null) {
            jobProvider.scheduleJob(slideMode, key, context, contentResolver);
        }
    }

    public static void putLockTimeInDefault(Context context, boolean enabled) {
        // This System key has the same name as the app-store key written by setLockTimeInDefault.
        // The two live in different stores and hold different kinds of value: a 1/0 flag here, an
        // index there.
        putSystemInt(context, "power_lock_time_in_default", enabled ? 1 : 0);
    }

    public static void putLockTimeInDefaultValue(Context context, int value) {
        putSystemInt(context, "power_lock_time_in_default_value", value);
    }

    public static void runJobWithResolver(int slideMode, String key, ContentResolver contentResolver, Context context) {
        // Forwards to cancelJob rather than scheduleJob, with the resolver and context in the
        // reverse order from runJob. Without a provider, nothing happens.
        JobProvider jobProvider = ComponentLoader.getComponent(JobProvider.class);
        if (jobProvider != null) {
            jobProvider.cancelJob(slideMode, key, contentResolver, context);
        }
    }

    public static void setPowerSaveModeEnabled(boolean enabled) {
        try {
            // A null static PowerManager makes this a no-op. Otherwise the method is looked up on
            // the runtime class by reflection, and any exception during lookup or invocation is
            // swallowed, so callers get no sign of failure.
            PowerManager powerManager = PowerSavingApplication.powerManager;
            if (powerManager != null) {
                powerManager.getClass().getMethod("setPowerSaveModeEnabled", Boolean.TYPE).invoke(PowerSavingApplication.powerManager, Boolean.valueOf(enabled));
            }
        } catch (Exception unused) {
        }
    }

    // the type is kept in both the Secure and the System table
    public static void putPowerSaveType(Context context, int type) {
        // Secure is written first. Because getPowerSaveType trusts Secure and rewrites a differing
        // System copy, a failed second write is repaired on the next read.
        putSecureInt(context, "power_save_type", type);
        putSystemInt(context, "power_save_type", type);
    }

    /**
     * Switches the recorded mode in three steps: close the statistics record of the previous mode,
     * send a start event and open a record for the new mode, then persist the type and related
     * flags. Types 1, 2 and 5/6 each have their own record id; any other type is stored without
     * statistics. Example: going from 2 to 5 syncs mode 2's record with lastSw 3, clears it, sends
     * the 5/6 start event and opens the 5/6 record.
     */
    public static void setPowerSavingType(Context context, final int type, final int source, final boolean isAuto) {
        String eventId;
        // This must be read before savePowerMode runs at the end. Read afterwards, it would
        // already hold the new type and the wrong record would be closed.
        int lastSavingType = getPowerSaveType(context);
        // The value written as lastSw into the closing record: 5 or 6 give 3, 2 gives 2, and every
        // other type gives 1.
        final int statisticsType = toStatisticsType(type);
        if (lastSavingType == 1) {
            StatisticsReporter.syncRecord(context, ParamFactory.CallbackFactory.createCallback("A314|10025"), new Consumer<ParamFactory.VPowerModeParam>() {
                @Override
                public void accept(ParamFactory.VPowerModeParam data) {
                    data.lastSw = statisticsType;
                }
            });
            StatisticsReporter.clearRecord(context, "A314|10025");
        } else if (lastSavingType == 2) {
            StatisticsReporter.syncRecord(context, ParamFactory.CallbackFactory.createCallback("A314|10039"), new Consumer<ParamFactory.VPowerModeParam>() {
                @Override
                public void accept(ParamFactory.VPowerModeParam data) {
                    data.lastSw = statisticsType;
                }
            });
            StatisticsReporter.clearRecord(context, "A314|10039");
        } else if (lastSavingType == 5 || lastSavingType == 6) {
            StatisticsReporter.syncRecord(context, ParamFactory.CallbackFactory.createCallback("A314|10026"), new Consumer<ParamFactory.VPowerModeParam>() {
                @Override
                public void accept(ParamFactory.VPowerModeParam data) {
                    data.lastSw = statisticsType;
                }
            });
            StatisticsReporter.clearRecord(context, "A314|10026");
        } else {
            // A previous type other than 1, 2, 5 or 6 has no record to close. It is only logged,
            // and the steps below still run.
            PowerSavingLog.warn("SysSettingUtils", "setPowerSavingType: lastSavingType = " + lastSavingType);
        }
        // Each branch fills this map with the time, the value PowerModeChangeUtils gives for
        // source and the battery level, and sends it under its own event id; type 2 also adds
        // is_auto. eventId remembers which record to open afterwards.
        HashMap hashMap = new HashMap();
        if (type == 1) {
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            hashMap.put("type", String.valueOf(PowerModeChangeUtils.getPowerModeForSource(source)));
            hashMap.put("startup_power", String.valueOf(CommonUtils.getBatteryLevel(PowerSavingApplication.appContext)));
            StatisticsReporter.send("A314|10007", hashMap);
            eventId = "A314|10025";
        } else if (type == 2) {
            hashMap.put("type", String.valueOf(PowerModeChangeUtils.getPowerModeForSource(source)));
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            hashMap.put("is_auto", isAuto ? "1" : "0");
            hashMap.put("startup_power", String.valueOf(CommonUtils.getBatteryLevel(PowerSavingApplication.appContext)));
            StatisticsReporter.send("A314|10001", hashMap);
            eventId = "A314|10039";
        } else if (type == 5 || type == 6) {
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            hashMap.put("type", String.valueOf(PowerModeChangeUtils.getPowerModeForSource(source)));
            hashMap.put("startup_power", String.valueOf(CommonUtils.getBatteryLevel(PowerSavingApplication.appContext)));
            StatisticsReporter.send("A314|10005", hashMap);
            eventId = "A314|10026";
        } else {
            eventId = null;
        }
        if (eventId != null) {
            // Copied into a final local so the anonymous Consumer can capture it.
            final String recordEventId = eventId;
            StatisticsReporter.syncRecord(context, ParamFactory.CallbackFactory.createCallback(recordEventId), new Consumer<ParamFactory.VPowerModeParam>() {
                @Override
                public void accept(ParamFactory.VPowerModeParam data) {
                    // These start fields are filled when the callback runs. The battery level is
                    // read through context here, while the event above used the application
                    // context.
                    data.startTime = System.currentTimeMillis();
                    data.startPower = CommonUtils.getBatteryLevel(context);
                    data.vCodeType = recordEventId;
                    data.isAuto = isAuto ? 1 : 0;
                    // Maps source to the record's type: 23 gives 4, 24 gives 2, 20 gives 3, 25 or
                    // 19 give 1, and every other source gives 5.
                    if (source == 23) {
                        data.type = 4;
                    } else if (source == 24) {
                        data.type = 2;
                    } else if (source == 20) {
                        data.type = 3;
                    } else if (source != 25 && source != 19) {
                        data.type = 5;
                    } else {
                        data.type = 1;
                    }
                }
            });
        }
        // Persisted only after all the statistics work, through savePowerMode, which writes both
        // settings tables.
        savePowerMode(context, type);
        // The icon status follows the new type: 2 writes 1, 5 writes 2, and any other type,
        // including 6, writes 0.
        putSystemInt(context, "com.vivo.vivoconsole.icon.status", type == 2 ? 1 : type == 5 ? 2 : 0);
        // For source 23 the light-effect switch keeps its current value. Otherwise it becomes 1
        // only when the new type is 2.
        if (source != 23) {
            putSystemInt(context, "light_effect_power_saving_strategy_switch", type != 2 ? 0 : 1);
        }
    }

    public static void putSecureInt(Context context, String name, int value) {
        Settings.Secure.putInt(context.getContentResolver(), name, value);
    }

    public static void putSystemInt(Context context, String name, int value) {
        Settings.System.putInt(context.getContentResolver(), name, value);
    }

    public static void setSuperPermissionRemind(Context context) {
        // Only ever sets the flag to 1. isSuperPermissionRemind reads an unset key as 0.
        Settings.Secure.putInt(context.getContentResolver(), "super_permission_remind", 1);
    }

    public static void setWifiSaveState(Context context, int state) {
        PowerStateUtils.putInt(context, "power_wifi_save_state", state, "PowerSavingSettings");
    }

    public static boolean isAutoExitPower(Context context) {
        // A missing key counts as 1, so auto exit is on by default.
        int mode = getSystemInt(context, "power_save_auto_exit", 1);
        PowerSavingLog.debug("SysSettingUtils", "autoExitPower mode " + mode);
        return mode == 1;
    }

    public static void setWifiSaveStateWithSuffix(Context context, int state, String suffix) {
        // The suffix is appended to the store name, so each suffix gets its own store.
        // getWifiSaveStateWithSuffix must be given the same suffix to read the value back.
        PowerStateUtils.putInt(context, "power_wifi_save_state", state, "PowerSavingSettings" + suffix);
    }

    public static void captureActivityForColdStart(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Both steps go through reflection: a static getService on the runtime ActivityManager
            // class, then a two-String captureActivityForColdStart call on the returned object,
            // passing this package name and a detail activity class name.
            Object service = ReflectUtils.invokeStaticMethod(activityManager.getClass(), "getService", null, null);
            if (service != null) {
                PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
                // Without a registered provider, a fixed PowerRankActivity class name is passed
                // instead.
                ReflectUtils.invokeMethod(service, "captureActivityForColdStart", new Class[]{String.class, String.class}, activity.getPackageName(), provider != null ? provider.getDetailActivityClass().getName() : "com.cymerio.powersaving.PowerRankActivity");
            }
        } catch (Throwable th) {
            // Throwable is caught rather than only Exception, so errors as well as exceptions are
            // logged instead of propagating.
            PowerSavingLog.error("SysSettingUtils", " captureActivityForColdStart = " + th.getMessage());
        }
    }

    public static void collapseSystemControllerPanels(Context context) {
        if (context == null) {
            return;
        }
        // Collapsing the panels can be refused, for example when a permission is missing. Any
        // exception is logged and swallowed.
        try {
            ((StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE)).collapsePanels();
        } catch (Exception e) {
            PowerSavingLog.error("SysSettingUtils", "collapseSystemControllerPanels failed:" + e.getMessage());
        }
    }

    public static void saveNightModeState(Context context, boolean turnOn) {
        // This acts only while the stored type is 2.
        if (getPowerSaveType(context) != 2) {
            return;
        }
        boolean nightMode = PowerSavingUtils.isNightModeEnabled(context);
        PowerSavingLog.debug("SysSettingUtils", "saveToDefaultMode:nightMode=" + nightMode);
        if (turnOn) {
            // The current state is stored before switching, so the later restore knows the user's
            // own setting.
            PowerStateUtils.setNightModeEnabled(context, nightMode);
            if (nightMode) {
                return;
            }
            PowerSavingUtils.switchNightMode(true);
            return;
        }
        boolean nightBefore = PowerStateUtils.isNightModeEnabled(context);
        PowerSavingLog.debug("SysSettingUtils", "enter night before " + nightBefore);
        // Night mode is switched off only when it was off before entering, is on now and is
        // supported. Example: off before and on now gives a switch off; on before leaves it on.
        if (!nightBefore && PowerSavingUtils.isNightModeEnabled(context) && PowerSavingUtils.isNightModeSupported()) {
            PowerSavingLog.debug("SysSettingUtils", "disable night mode when enter normal power mode");
            PowerSavingUtils.switchNightMode(false);
        }
    }

    /**
     * Builds a dialog from the permission layout. The title depends on whether super power saving
     * is supported. The short message depends on whether it is active or whether discharge mode
     * applies. The status message depends on the ROM region. Only a positive button is set, and it
     * has no listener.
     */
    public static com.torviria.widget.dialog.VDialogBuilder createFingerprintDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(Layouts.power_permission_dialog, null);
        ((TextView) dialogView.findViewById(Ids.alertTitle)).setText(PowerUtils.isSuperPowerSaveSupported() ? Strings.fingerprint_super_power_permission_hint : Strings.fingerprint_power_permission_hint);
        LinearLayout checkBoxRow = dialogView.findViewById(Ids.vigour_CheckBox);
        TextView shortMsgView = dialogView.findViewById(Ids.alertShortMsg);
        TextView statusMsgView = dialogView.findViewById(Ids.alertStatusMsg);
        NonCancelableDialog nonCancelableDialog = new NonCancelableDialog(context, -1);
        nonCancelableDialog.setTitle(Strings.check_title);
        // The checkbox row is hidden for device type 0.
        if (CommonUtils.isDeviceType(context, 0)) {
            checkBoxRow.setVisibility(View.GONE);
        }
        String shortMsg = context.getString(BasePowerModeChangeService.isSuperPowerSaveEnabled() ? Strings.fingerprint_super_power_dialog_content : PowerUtils.isDischargeMode() ? Strings.fingerprint_super_power_dialog_discharge_content : Strings.fingerprint_power_dialog_content);
        String statusMsg = context.getString(CommonUtils.isOverseasRom() ? Strings.fingerprint_power_dialog_content5 : Strings.fingerprint_power_dialog_content4);
        shortMsgView.setText(shortMsg);
        statusMsgView.setText(statusMsg);
        nonCancelableDialog.setPositiveButton(Strings.recommended_close_fingerprint, null);
        nonCancelableDialog.setView(dialogView);
        return nonCancelableDialog;
    }

    public static int getEasyShareExchangeState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "easy_share_exchange_state", 0);
    }

    public static boolean isApInDefault(final Context context) {
        return PowerStateUtils.getInt(context, "power_ap_in_default", 0, "PowerSavingSettings") == 1;
    }

    public static boolean isApInDefaultExchange(Context context) {
        return PowerStateUtils.getBoolean(context, "power_ap_in_default_exchange", false, "PowerSavingSettings");
    }

    public static int getPowerSaveFlags(Context context) {
        return getSystemInt(context, "vivo_power_save_flags", 0);
    }

    public static int getBatteryValuePercent(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "status_bar_battery_percent", 0);
    }

    public static boolean isHapticFeedbackInDefault(Context context) {
        return PowerStateUtils.getInt(context, "power_haptic_feedback_in_default", 0, "PowerSavingSettings") == 1;
    }

    private static int toStatisticsType(int type) {
        // 5 or 6 give 3, 2 gives 2, and every other type gives 1.
        return (type == 5 || type == 6) ? 3 : type == 2 ? 2 : 1;
    }

    public static int getLockTimeInDefault(Context context) {
        return PowerStateUtils.getInt(context, "power_lock_time_in_default", 0, "PowerSavingSettings");
    }

    // the Secure value wins; a differing System copy is brought in line with it
    public static int getPowerSaveType(Context context) {
        // -1 marks an unset Secure key. Reading can write: with Secure 5 and System 2, System is
        // rewritten to 5 and 5 is returned. With Secure unset, System 2 gives 2, and System unset
        // as well gives 1.
        int secureType = getSecureInt(context, "power_save_type", -1);
        int systemType = getSystemInt(context, "power_save_type", 1);
        if (secureType != -1 && systemType != secureType) {
            putSystemInt(context, "power_save_type", secureType);
            return secureType;
        } else if (secureType == -1) {
            return systemType;
        } else {
            return secureType;
        }
    }

    /**
     * Wraps createSuperPowerSaveDialog for a switch. Pressing the negative button or dismissing
     * the dialog turns the switch back off, while the positive button keeps the base dialog's
     * action. finishActivity is false, so the hosting screen stays open.
     */
    public static com.torviria.widget.dialog.VDialogBuilder createSuperPowerSaveSwitchDialog(final VLoadingMoveBoolButton vLoadingMoveBoolButton, final Context context, boolean checked) {
        com.torviria.widget.dialog.VDialogBuilder dialog = createSuperPowerSaveDialog(context, getPowerSaveType(context), false);
        dialog.setNegativeButton(Strings.v_settings_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                vLoadingMoveBoolButton.setChecked(false);
                StatisticsReporter.reportTypeClickWith("A314|10057", "2", "2");
            }
        });
        final VCheckBox vCheckBox = (VCheckBox) dialog.getCheckBox();
        vCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This only records the state. The value written to super_remind is read from the
                // checkbox itself when the positive button is pressed.
                checkedState = isChecked;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                vLoadingMoveBoolButton.setChecked(false);
            }
        });
        // Applied after the listener is attached, so a change made here is mirrored in
        // checkedState.
        vCheckBox.setChecked(checked);
        return dialog;
    }

    public static com.torviria.widget.dialog.VDialogBuilder createSuperPowerSaveDialog(final Context context, final int powerSaveType, final boolean finishActivity) {
        final NonCancelableDialog nonCancelableDialog = new NonCancelableDialog(context, -2);
        nonCancelableDialog.setTitle(Strings.animation_apk_tips_title);
        PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        // With a provider, getItemType supplies the message resource id; otherwise a fixed message
        // string is used.
        final CharSequence text = context.getText(provider != null ? provider.getItemType() : Strings.super_power_save_message);
        PowerSavingLog.debug("SysSettingUtils", "is powerInterface null " + (provider == null));
        // The tappable link is built only when the provider reports its item visible. A tap then
        // reports a click and opens the provider's sleep mode screen.
        if (provider != null && provider.isItemVisible(context)) {
            nonCancelableDialog.setMessage(CommonUtils.buildLinkSpannable(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    StatisticsReporter.reportTypeClickWith("A314|10057", "2", "0");
                    PowerSavingLog.debug("SysSettingUtils", "click,jumpToTips");
                    provider.openSleepMode(context);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    // The link is drawn in the theme color without an underline.
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(ThemeColors.getAppThemeColor());
                }
            }, text, false));
        } else {
            // Without a visible item, no click span is passed.
            nonCancelableDialog.setMessage(CommonUtils.buildLinkSpannable(null, text, true));
        }
        // A link movement method is needed for ClickableSpan taps in a TextView to reach onClick.
        nonCancelableDialog.getMessageView().setMovementMethod(new FadeLinkMovementMethod());
        nonCancelableDialog.setCheckBoxText(Strings.v_msg_need_check);
        nonCancelableDialog.setPositiveButton(Strings.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                int checkedValue;
                StatisticsReporter.reportTypeClickWith("A314|10057", "2", "1");
                boolean wasChecked = false;
                int checkedFlag = 0;
                // If the checkbox is not a VCheckBox, super_remind is not written and the service
                // still starts as though the box were unchecked.
                if (nonCancelableDialog.getCheckBox() instanceof VCheckBox) {
                    VCheckBox vCheckBox = (VCheckBox) nonCancelableDialog.getCheckBox();
                    if (vCheckBox.isChecked()) {
                        checkedValue = 1;
                    } else {
                        checkedValue = 0;
                    }
                    // a checked box turns the reminder off
                    ApStateUtils.putSecureInt(context, "super_remind", checkedValue ^ 1);
                    checkedFlag = checkedValue;
                }
                if (checkedFlag != 0) {
                    wasChecked = true;
                }
                ApStateUtils.startSuperPowerSaveDelayed(wasChecked, context, powerSaveType);
                // The screen is closed only when asked and only when the context really is an
                // Activity; any other context is left alone.
                if (finishActivity && (context instanceof Activity)) {
                    PowerSavingLog.debug("SysSettingUtils", "finish");
                    ((Activity) context).finish();
                }
            }
        });
        return nonCancelableDialog;
    }

    /**
     * Pressing the negative button or cancelling turns the switch off. The positive button reports
     * a click and then forwards to onClickListener, so starting the mode is left to the caller. A
     * null switch or listener is tolerated.
     */
    public static com.torviria.widget.dialog.VDialogBuilder createGradientSwitchDialog(final VLoadingMoveBoolButton vLoadingMoveBoolButton, Context context, final DialogInterface.OnClickListener onClickListener) {
        com.torviria.widget.dialog.VDialogBuilder dialog = createGradientDialog(context, context.getContentResolver());
        dialog.setNegativeButton(Strings.iknown, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10056", "2", "2");
                if (vLoadingMoveBoolButton != null) {
                    vLoadingMoveBoolButton.setChecked(false);
                }
            }
        });
        dialog.setPositiveButton(Strings.onstep_super_power_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10056", "2", "1");
                if (onClickListener != null) {
                    onClickListener.onClick(dialogInterface, which);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (vLoadingMoveBoolButton != null) {
                    vLoadingMoveBoolButton.setChecked(false);
                }
            }
        });
        return dialog;
    }

    public static int getPowerSavingType(Context context, int type) {
        PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        // With a provider, the result is whatever getItemCount returns for type; without one, type
        // comes back unchanged.
        if (provider != null) {
            return provider.getItemCount(context, type);
        }
        PowerSavingLog.debug("SysSettingUtils", "getPowerSavingType: " + type);
        return type;
    }

    public static int getSuperPowerSaveRateMode(Context context) {
        return PowerStateUtils.getInt(context, "super_power_save_rate_mode", 0, "PowerSavingSettings");
    }

    public static int getSecureInt(Context context, String name, int defaultValue) {
        return Settings.Secure.getInt(context.getContentResolver(), name, defaultValue);
    }

    public static int getSystemInt(Context context, String name, int defaultValue) {
        return Settings.System.getInt(context.getContentResolver(), name, defaultValue);
    }

    public static int getWifiSaveState(Context context) {
        // A missing value reads as 1.
        return PowerStateUtils.getInt(context, "power_wifi_save_state", 1, "PowerSavingSettings");
    }

    public static int getWifiSaveStateWithSuffix(Context context, String suffix) {
        return PowerStateUtils.getInt(context, "power_wifi_save_state", 1, "PowerSavingSettings" + suffix);
    }

    public static boolean isSuperPermissionRemind(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "super_permission_remind", 0) == 1;
    }

    public static boolean isEasySharing(Context context) {
        int state = getSecureInt(context, "easy_share_state", 0);
        PowerSavingLog.debug("SysSettingUtils", "isEasySharing : state = " + state);
        // Any nonzero state counts as sharing, and an unset key reads as 0.
        return state != 0;
    }

    // the hotspot state is read through reflection
    public static boolean isWifiApEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Both the current hotspot state and the WIFI_AP_STATE_ENABLED constant are fetched
        // reflectively and compared as ints.
        return ((Integer) ReflectUtils.invokeNoArgMethod(wifiManager, ReflectUtils.getMethodByName(WifiManager.class, "getWifiApState", new Class[0]))).intValue() == ((Integer) ReflectUtils.getFieldValue(WifiManager.class, null, "WIFI_AP_STATE_ENABLED")).intValue();
    }

    public static boolean isHapticFeedbackEnabled(Context context) {
        // An unset key reads as 1, so haptic feedback counts as enabled by default.
        return Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static com.torviria.widget.dialog.VDialogBuilder createGradientDialog(final Context context, ContentResolver contentResolver) {
        NonCancelableDialog dialog = new NonCancelableDialog(context, -2);
        dialog.setIcon(context.getDrawable(Drawables.gradient_mode_super_circle));
        dialog.setCheckBoxText(context.getString(Strings.power_gradient_key_security));
        dialog.setNegativeButton(Strings.v_settings_dialog_cancel, null);
        final PowerSaveActivityProvider powerSaveActivityProvider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        CharSequence text = context.getText(Strings.super_power_save_mode);
        PowerSavingLog.debug("SysSettingUtils", "is powerInterface null " + (powerSaveActivityProvider == null));
        // A registered provider replaces the fixed mode name with its item title.
        if (powerSaveActivityProvider != null) {
            text = context.getText(powerSaveActivityProvider.getItemTitleRes());
        }
        // The link behaves as in createSuperPowerSaveDialog: it reports the same click code and
        // opens sleep mode.
        if (powerSaveActivityProvider != null && powerSaveActivityProvider.isItemVisible(context)) {
            dialog.setDescription(CommonUtils.buildLinkSpannable(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PowerSavingLog.debug("SysSettingUtils", "click,jumpToTips");
                    StatisticsReporter.reportTypeClickWith("A314|10057", "2", "0");
                    powerSaveActivityProvider.openSleepMode(context);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(ThemeColors.getAppThemeColor());
                }
            }, text, false));
        } else {
            dialog.setDescription(CommonUtils.buildLinkSpannable(null, text, true));
        }
        // Needed for taps on the link span to be delivered.
        dialog.getDescriptionView().setMovementMethod(new FadeLinkMovementMethod());
        return dialog;
    }
}
