/*
 * Static helpers that move the device between a default state and power-saving states by reading
 * and writing system settings, shared preferences, and hotspot, Wi-Fi and haptic state.
 * saveToDefaultMode records the default hotspot and haptic state. applyPowerSavingMode stores the
 * battery level under enter_low_capacity and turns haptics off, and setDefaultPowerSaving later
 * restores the saved state and resets that level to -1. setScreenRateMode and setScreenTimeMode
 * each stash the current value before forcing a fixed one, and restore it when switched off, but
 * only while the power-save type reads 2. The other methods map codes to indexes or modes, or
 * query feature flags.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerModeProvider;

import java.lang.reflect.Method;

public abstract class PowerModeChangeUtils {
    /**
     * Thirty seconds in milliseconds; getScreenOffTimeoutIndex and setScreenTimeMode use the
     * literal 30000 rather than this field.
     */
    public static int DEFAULT_SCREEN_OFF_TIMEOUT = 30000;

    public static boolean isNightModeAvailable(Context context) {
        // With no PowerModeProvider component registered, the feature is reported as unavailable.
        PowerModeProvider component = ComponentLoader.getComponent(PowerModeProvider.class);
        if (component != null) {
            return component.isPowerModeEnabled(context);
        }
        return false;
    }

    public static boolean isScreenRateChangeEnabled(Context context) {
        // Both screen flags default to true when the preference has never been written.
        return PowerStateUtils.getBoolean(context, "change_screen_rate", true, "systemValues");
    }

    public static boolean isScreenTimeChangeEnabled(Context context) {
        return PowerStateUtils.getBoolean(context, "change_screen_time", true, "systemValues");
    }

    public static void applyPowerSavingMode(Context context, int sourceType) {
        NotificationUtils.cancelDefaultNotification(context);
        // Records the battery level at the moment of entry; setDefaultPowerSaving writes -1 to the
        // same key and file.
        PowerStateUtils.putInt(context, "enter_low_capacity", CommonUtils.getBatteryLevel(context), "PowerSavingSettings");
        if (BatteryChargeUtils.isFastChargeEnabled(context)) {
            BatteryChargeUtils.setReverseWirelessCharge(context, false);
        }
        // Tethering callbacks are registered unless the source type is 23 or easy sharing is
        // active; in either of those cases the method only logs.
        if (sourceType != 23 && !ApStateUtils.isEasySharing(context)) {
            HotspotUtils.registerTetheringCallback(context);
        } else {
            PowerSavingLog.debug("PowerModeChangeUtilsLog", "regardless of ap settings with SOURCE_FROM_GAME source or " + "isEasySharing");
        }
        ApStateUtils.setHapticFeedbackEnabled(context, false);
    }

    /**
     * Maps a screen-off timeout in milliseconds to a list index, so 60000 gives 2 and 900000 gives
     * 8. A value that is not listed, such as 45000, falls back to 0, the same index as 15000.
     */
    public static int timeoutToIndex(Context context, int timeoutMs) {
        if (timeoutMs == 15000) {
            return 0;
        }
        if (timeoutMs == 30000) {
            return 1;
        }
        if (timeoutMs == 60000) {
            return 2;
        }
        if (timeoutMs == 120000) {
            return 3;
        }
        if (timeoutMs == 300000) {
            return 4;
        }
        if (timeoutMs == 600000) {
            return 5;
        }
        if (timeoutMs == 1800000) {
            return 6;
        }
        if (timeoutMs == 1728000000) {
            return 7;
        }
        return timeoutMs == 900000 ? 8 : 0;
    }

    public static int getScreenOffTimeoutIndex(Context context) {
        // When the setting is absent, 30000 is used, which maps to index 1.
        return timeoutToIndex(context, Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", 30000));
    }

    public static int getPowerModeForSource(int sourceType) {
        // Several source codes share a mode. Codes -1, 19 and 25 give 1, 24 and 26 give 2, and any
        // code not listed, such as 22, gives 0.
        if (sourceType == -1 || sourceType == 19 || sourceType == 25) {
            return 1;
        }
        if (sourceType == 20) {
            return 3;
        }
        if (sourceType == 21) {
            return 5;
        }
        if (sourceType == 23) {
            return 4;
        }
        if (sourceType == 24 || sourceType == 26) {
            return 2;
        }
        return 0;
    }

    public static boolean isDualInterfaceEnabled(Context context) {
        // The system property and the global setting must both be on. A missing property reads as
        // no and a missing setting reads as 0, and either gives false.
        boolean dualInterfaceEnabled = SystemProperties.get("persist.sys.wifi.vivo.dualinterface", "no").equals("yes");
        boolean dualInterfaceSupported = Settings.Global.getInt(context.getContentResolver(), "vivo_wifi_dualinterface_support", 0) == 1;
        return dualInterfaceEnabled && dualInterfaceSupported;
    }

    public static boolean isConcurrencySupported(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean supported = false;
        try {
            // The method is looked up by name, so the code still runs where WifiManager does not
            // declare it. If several declared methods share the name, the last one found wins.
            Method[] methods = Class.forName("android.net.wifi.WifiManager").getDeclaredMethods();
            Method method = null;
            for (Method m : methods) {
                if ("isConcurrencySupported".equals(m.getName())) {
                    method = m;
                }
            }
            if (method != null) {
                // The result is turned into text and parsed, so only a value whose text is true
                // (ignoring case) gives true; a failed lookup or call leaves false.
                supported = Boolean.valueOf(String.valueOf(method.invoke(wifiManager, (Object[]) null)));
            }
        } catch (Exception e) {
            PowerSavingLog.error("PowerModeChangeUtilsLog", "supportConcurrency error:" + e);
        }
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "concurrency support: " + supported);
        return supported;
    }

    public static void setDefaultPowerSaving(Context context, boolean fromGameCube) {
        // These two notifications are cancelled on every call, whatever fromGameCube is.
        NotificationUtils.cancelNotification(context, 2101);
        NotificationUtils.cancelNotification(context, 2102);
        if (!fromGameCube) {
            boolean isHotspotEnabled = HotspotUtils.getApStatus(context);
            if (isHotspotEnabled) {
                boolean boolIsApInDefault = ApStateUtils.isApInDefault(context);
                boolean boolIsWifiOn = ApStateUtils.isWifiEnabled(context);
                boolean isConcurrencySupported = isConcurrencySupported(context);
                boolean isDualInterfaceEnabled = isDualInterfaceEnabled(context);
                PowerSavingLog.debug("PowerModeChangeUtilsLog", "setDefaultPowerSaving no fromGameCube : " + "isApOpened = " + boolIsApInDefault + ", isWlanReallyOpened = " + boolIsWifiOn + ", isSupportShareWlan = " + isConcurrencySupported + ", isShareWlanOpen = " + isDualInterfaceEnabled);
                // The hotspot is restored only if it was on in the default state. Traced through
                // the branches, it stays off only when Wi-Fi is on and concurrency and the dual
                // interface are not both available. For example, Wi-Fi off without concurrency
                // reaches the final else and turns it on, while Wi-Fi on with concurrency but no
                // dual interface turns nothing on.
                if (boolIsApInDefault) {
                    if (isConcurrencySupported && isDualInterfaceEnabled) {
                        ApStateUtils.setApEnabled(context, boolIsApInDefault);
                    } else if (isConcurrencySupported || boolIsWifiOn) {
                        if (isConcurrencySupported && !isDualInterfaceEnabled && !boolIsWifiOn) {
                            ApStateUtils.setApEnabled(context, boolIsApInDefault);
                        }
                    } else {
                        ApStateUtils.setApEnabled(context, boolIsApInDefault);
                    }
                }
            }
        }
        // Runs on every call, including when fromGameCube is true: the hotspot status is set to 1
        // and the stored entry battery level is reset to -1.
        HotspotUtils.setApStatus(context, 1);
        PowerStateUtils.putInt(context, "enter_low_capacity", -1, "PowerSavingSettings");
        boolean boolIsHapticEnabled = ApStateUtils.isHapticFeedbackEnabled(context);
        boolean boolIsHapticInDefault = ApStateUtils.isHapticFeedbackInDefault(context);
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "saveFromOtherMode:type=2,sysOpenedHapticFeedback=" + boolIsHapticEnabled + ",isOpenedHapticFeedback=" + boolIsHapticInDefault + ":fromGame=" + fromGameCube);
        // Haptics come back only when they are off now and were recorded as on by
        // saveToDefaultMode; applyPowerSavingMode is what turns them off.
        if (!boolIsHapticEnabled && boolIsHapticInDefault) {
            ApStateUtils.setHapticFeedbackEnabled(context, true);
        }
    }

    public static void saveToDefaultMode(Context context, boolean fromGameCube) {
        // When the exchange state is 0, the current hotspot state is saved as the default and the
        // exchange flag is cleared. Otherwise only the flag is set, and the previously saved
        // default is kept.
        if (ApStateUtils.getEasyShareExchangeState(context) == 0) {
            ApStateUtils.setApOpenedInDefault(context, ApStateUtils.isWifiApEnabled(context), fromGameCube);
            ApStateUtils.setApInDefaultExchange(context, false);
        } else {
            ApStateUtils.setApInDefaultExchange(context, true);
        }
        boolean boolIsHapticFeedbackEnabled = ApStateUtils.isHapticFeedbackEnabled(context);
        ApStateUtils.setHapticFeedbackInDefault(context, boolIsHapticFeedbackEnabled);
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "saveToDefaultMode:isOpenedHapticFeedback=" + boolIsHapticFeedbackEnabled);
    }

    public static void setAutoEnterNightMode(Context context, boolean enabled) {
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "autoEnterNightMode  setAutoEnterNightMode value " + enabled);
        PowerModeProvider component = ComponentLoader.getComponent(PowerModeProvider.class);
        if (component != null) {
            component.setPowerModeEnabled(context, enabled);
        }
    }

    public static void setScreenRateMode(Context context, boolean enabled) {
        int powerSavingType = ApStateUtils.getPowerSaveType(context);
        int currentRate = Settings.Global.getInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 1);
        int iSuperPowerSaveRateMode = ApStateUtils.getSuperPowerSaveRateMode(context);
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "nowRate = " + currentRate + " beforeRate is " + iSuperPowerSaveRateMode + " nowPowerSavingType " + powerSavingType);
        // The refresh rate is changed only while the power-save type is 2; the flag below is saved
        // in every case.
        if (powerSavingType == 2) {
            // For example, with the rate at 120, enabling stores 120 under
            // super_power_save_rate_mode and sets 60. Disabling while the rate is still 60 writes
            // back the value from getSuperPowerSaveRateMode when it is 0 or more. A rate other
            // than 60 at disable time is left alone.
            if (!enabled && currentRate == 60) {
                if (iSuperPowerSaveRateMode >= 0) {
                    Settings.Global.putInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", iSuperPowerSaveRateMode);
                }
            } else if (enabled && currentRate != 60) {
                PowerStateUtils.putInt(context, "super_power_save_rate_mode", currentRate, "PowerSavingSettings");
                Settings.Global.putInt(context.getContentResolver(), "vivo_screen_refresh_rate_mode", 60);
            }
        }
        // The flag is kept in three places, one preference and two secure settings, all written
        // with the same value.
        PowerStateUtils.putBoolean(context, "change_screen_rate", enabled, "systemValues");
        Settings.Secure.putInt(context.getContentResolver(), "save_mode_setting_screen_rate", enabled ? 1 : 0);
        Settings.Secure.putInt(context.getContentResolver(), "power_save_change_screen_rate", enabled ? 1 : 0);
    }

    public static void setScreenTimeMode(Context context, boolean enabled) {
        int powerSavingType = ApStateUtils.getPowerSaveType(context);
        int lockTimeInDefault = ApStateUtils.getLockTimeInDefault(context);
        int[] timeouts = PowerUtils.samplingIntervals;
        // When the setting is absent, the default comes from samplingIntervals[1].
        int currentTimeout = Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", timeouts[1]);
        PowerSavingLog.debug("PowerModeChangeUtilsLog", "nowPowerSavingType = " + powerSavingType + " beforeLockScreenTimeMode is " + lockTimeInDefault + " currentLockScreenTime " + currentTimeout);
        if (powerSavingType == 2) {
            // Same pattern as the refresh rate, with 30000 as the forced value. For example, at
            // 60000, enabling saves index 2 and sets 30000. Disabling while the timeout is still
            // 30000 writes timeouts[saved index], and the bounds check skips any index outside the
            // array.
            if (!enabled && currentTimeout == 30000) {
                if (lockTimeInDefault >= 0 && lockTimeInDefault < timeouts.length) {
                    Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", timeouts[lockTimeInDefault]);
                }
            } else if (enabled && currentTimeout != 30000) {
                ApStateUtils.setLockTimeInDefault(context, getScreenOffTimeoutIndex(context));
                Settings.System.putInt(context.getContentResolver(), "screen_off_timeout", 30000);
            }
        }
        PowerStateUtils.putBoolean(context, "change_screen_time", enabled, "systemValues");
        Settings.Secure.putInt(context.getContentResolver(), "save_mode_setting_screen_time", enabled ? 1 : 0);
        Settings.Secure.putInt(context.getContentResolver(), "power_save_change_screen_time", enabled ? 1 : 0);
        ApStateUtils.putLockTimeInDefault(context, enabled);
    }
}
