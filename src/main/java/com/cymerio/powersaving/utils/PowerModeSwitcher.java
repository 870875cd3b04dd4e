/*
 * Moves device settings between low-power values and the user's saved defaults.
 * saveCurrentAsDefault snapshots the lock time index, refresh rate, night mode, super resolution
 * and memc values into the app's store. enterLowPowerMode then lowers those settings, and
 * saveFromOtherMode restores them from the snapshot, falling back to fixed defaults where nothing
 * was saved. Each path also calls into PowerModeChangeUtils for the rest of the work.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.provider.Settings;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;

public abstract class PowerModeSwitcher extends PowerModeChangeUtils {
    public static void enterLowPowerMode(Context context, int sourceType, boolean forceNightMode) {
        // The timeout is only ever lowered: a value above the default is cut down to it, and
        // shorter values are left alone. A missing key counts as the default and is therefore
        // untouched.
        int currentTimeout = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", PowerModeChangeUtils.DEFAULT_SCREEN_OFF_TIMEOUT);
        if (PowerModeChangeUtils.isScreenTimeChangeEnabled(context) && currentTimeout > PowerModeChangeUtils.DEFAULT_SCREEN_OFF_TIMEOUT) {
            Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", PowerModeChangeUtils.DEFAULT_SCREEN_OFF_TIMEOUT);
        }
        // Night mode is switched on only if it is off and either the caller forces it or the
        // feature is available.
        if (!PowerSavingUtils.isNightModeEnabled(context) && (forceNightMode || PowerModeChangeUtils.isNightModeAvailable(context))) {
            PowerSavingLog.debug("DemesticUtils", "enable night mode when enter lower power mode");
            PowerSavingUtils.switchNightMode(true);
        }
        if (PowerModeChangeUtils.isScreenRateChangeEnabled(context)) {
            Settings.Global.putInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 60);
        }
        try {
            // Both display features are turned off. A failed write is logged at debug level and
            // the method carries on.
            Settings.Global.putInt(context.getContentResolver(), "super_resolution_main", 0);
            Settings.Global.putInt(context.getContentResolver(), "memc_main", 0);
        } catch (Exception e) {
            PowerSavingLog.debug("DemesticUtils", "error: " + e.toString());
        }
        PowerModeChangeUtils.applyPowerSavingMode(context, sourceType);
    }

    public static void saveFromOtherMode(Context context, boolean fromGameCube) {
        // Read from the store before any switching. Night mode is turned off only if it was off
        // before entering low power, is on now, is available and is supported.
        boolean nightBefore = PowerStateUtils.isNightModeEnabled(context);
        PowerSavingLog.debug("DemesticUtils", "enter night before " + nightBefore);
        if (PowerModeChangeUtils.isNightModeAvailable(context) && PowerSavingUtils.isNightModeEnabled(context) && !nightBefore && PowerSavingUtils.isNightModeSupported()) {
            PowerSavingLog.debug("DemesticUtils", "disable night mode when enter normal power mode");
            PowerSavingUtils.switchNightMode(false);
        }
        try {
            if (PowerModeChangeUtils.isScreenTimeChangeEnabled(context)) {
                int screenOffTimeoutIndex = PowerModeChangeUtils.getScreenOffTimeoutIndex(context);
                int lockTimeIndex = ApStateUtils.getLockTimeInDefault(context);
                PowerSavingLog.debug("DemesticUtils", "saveFromOtherMode:sysLocktime=" + screenOffTimeoutIndex + ",locktime=" + lockTimeIndex + " from gameCube= " + fromGameCube);
                // The timeout is restored only when the current index is 1 and the saved index
                // differs. Example: current 1 and saved 3 set the timeout to samplingIntervals[3].
                // An index outside the array throws and is caught below.
                if (screenOffTimeoutIndex == 1 && screenOffTimeoutIndex != lockTimeIndex) {
                    Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", PowerUtils.samplingIntervals[lockTimeIndex]);
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("DemesticUtils", "Exception: " + e.toString());
        }
        if (PowerModeChangeUtils.isScreenRateChangeEnabled(context)) {
            int savedRate = PowerStateUtils.getInt(context, "super_power_save_rate_mode", 1, "PowerSavingSettings");
            int currentRate = Settings.Global.getInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 1);
            // Only a rate of exactly 60, the value enterLowPowerMode writes, is undone, so a rate
            // changed by the user meanwhile is kept. With no snapshot, the saved default of 1 is
            // written back.
            if (currentRate == 60 && currentRate != savedRate) {
                Settings.Global.putInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", savedRate);
            }
        }
        try {
            // Restored from the snapshot; values that were never saved default to 0.
            Settings.Global.putInt(context.getContentResolver(), "super_resolution_main", PowerStateUtils.getInt(context, "power_super_resolution_main", 0, "PowerSavingSettings"));
            Settings.Global.putInt(context.getContentResolver(), "memc_main", PowerStateUtils.getInt(context, "power_save_memc_main", 0, "PowerSavingSettings"));
        } catch (Exception e) {
            PowerSavingLog.debug("DemesticUtils", "error: " + e.toString());
        }
        PowerModeChangeUtils.setDefaultPowerSaving(context, fromGameCube);
        ApStateUtils.setPowerSaveModeEnabled(false);
    }

    public static void saveCurrentAsDefault(Context context, boolean fromGameCube) {
        int screenOffTimeoutIndex = PowerModeChangeUtils.getScreenOffTimeoutIndex(context);
        // setLockTimeInDefault stores this index both in the app store, where saveFromOtherMode
        // reads it, and in a System key.
        ApStateUtils.setLockTimeInDefault(context, screenOffTimeoutIndex);
        PowerSavingLog.debug("DemesticUtils", "saveToDefaultMode:sysLockMode=" + screenOffTimeoutIndex);
        int rate = Settings.Global.getInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 1);
        PowerSavingLog.debug("DemesticUtils", "saveToDefaultMode:rate=" + rate);
        // Stored so that saveFromOtherMode can undo the 60 written on entering low power.
        PowerStateUtils.putInt(context, "super_power_save_rate_mode", rate, "PowerSavingSettings");
        boolean nightMode = PowerSavingUtils.isNightModeEnabled(context);
        PowerSavingLog.debug("DemesticUtils", "saveToDefaultMode:nightMode=" + nightMode);
        PowerStateUtils.setNightModeEnabled(context, nightMode);
        PowerStateUtils.putInt(context, "power_super_resolution_main", Settings.Global.getInt(context.getContentResolver(), "super_resolution_main", 0), "PowerSavingSettings");
        PowerStateUtils.putInt(context, "power_save_memc_main", Settings.Global.getInt(context.getContentResolver(), "memc_main", 0), "PowerSavingSettings");
        PowerModeChangeUtils.saveToDefaultMode(context, fromGameCube);
    }
}
