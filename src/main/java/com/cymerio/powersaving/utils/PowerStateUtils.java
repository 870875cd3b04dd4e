/*
 * Reads and writes typed values in named SharedPreferences files, plus small getters and setters
 * for fixed keys. Every accessor opens the file through getPreferences and has a fallback when
 * that returns null: readers return the caller's default, putBoolean returns the value it was
 * given, and the other writers do nothing. Boolean, int and long reads also catch any Throwable
 * from the typed getter, such as a ClassCastException when the key holds another type, and return
 * the default. Each read and write is logged with the file, key and value.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PowerStateUtils {
    private static boolean getBooleanSafe(SharedPreferences sp, String key, boolean defValue) {
        try {
            return sp.getBoolean(key, defValue);
        } catch (Throwable e) {
            PowerSavingLog.error("PrefManager", "get sharedPreferences err: " + key + " message is " + e.getMessage());
            return defValue;
        }
    }

    private static int getIntSafe(SharedPreferences sp, String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (Throwable e) {
            PowerSavingLog.error("PrefManager", "get sharedPreferences err: " + key + " message is " + e.getMessage());
            return defValue;
        }
    }

    private static long getLongSafe(SharedPreferences sp, String key, long defValue) {
        try {
            return sp.getLong(key, defValue);
        } catch (Throwable e) {
            PowerSavingLog.error("PrefManager", "get sharedPreferences err: " + key + " message is " + e.getMessage());
            return defValue;
        }
    }

    public static int getBatteryLevel(Context context) {
        // Defaults to 10 when nothing has been stored; setBatteryLevel writes the same key and
        // file.
        return getInt(context, "power_saving_battery_level", 10, "systemValues");
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "getBoolean, prefs is null!!!");
            return defValue;
        }
        boolean val = getBooleanSafe(sp, key, defValue);
        PowerSavingLog.debug("PrefManager", "get prefName=" + spName + ",key = " + key + ",value=" + val);
        return val;
    }

    public static boolean isNightModeEnabled(Context context) {
        // Stored as an int. setNightModeEnabled writes 1 or 0, and only 1 reads as enabled.
        return getInt(context, "power_enable_night_mode", 0, "PowerSavingSettings") == 1;
    }

    public static int getInt(Context context, String key, int defValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "getInt, prefs is null!!!");
            return defValue;
        }
        int val = getIntSafe(sp, key, defValue);
        PowerSavingLog.debug("PrefManager", "get prefName=" + spName + ",key = " + key + ",value=" + val);
        return val;
    }

    public static long getLong(Context context, String key, long defValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "getLong, prefs is null!!!");
            return defValue;
        }
        long val = getLongSafe(sp, key, defValue);
        PowerSavingLog.debug("PrefManager", "get prefName=" + spName + ",key = " + key + ",value=" + val);
        return val;
    }

    public static SharedPreferences getPreferences(Context context, String spName) {
        try {
            // MODE_MULTI_PROCESS makes the file reload when another process changes it. Any
            // exception here returns null, and every caller checks for null.
            return context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        } catch (Exception e) {
            PowerSavingLog.error("PrefManager", "get sharedPreferences err: " + e.getMessage());
            return null;
        }
    }

    public static String getString(Context context, String key, String defValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "getString, prefs is null!!!");
            return defValue;
        }
        // Unlike the boolean, int and long readers, this read has no catch, so a
        // ClassCastException from a key of another type reaches the caller.
        String val = sp.getString(key, defValue);
        PowerSavingLog.debug("PrefManager", "get prefName=" + spName + ",key = " + key + ",value=" + val);
        return val;
    }

    public static boolean putBoolean(Context context, String key, boolean newValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "putBoolean, prefs is null!!!");
            // Here the given value is returned, whereas the normal path returns commit's success
            // flag; for true, both paths read true.
            return newValue;
        }
        PowerSavingLog.debug("PrefManager", "put prefName=" + spName + ",key = " + key + ",value=" + newValue);
        // commit writes synchronously and reports whether the write succeeded.
        return sp.edit().putBoolean(key, newValue).commit();
    }

    public static void putInt(Context context, String key, int newValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "putInt, prefs is null!!!");
            return;
        }
        PowerSavingLog.debug("PrefManager", "put prefName=" + spName + ",key = " + key + ",value=" + newValue);
        sp.edit().putInt(key, newValue).commit();
    }

    public static void putLong(Context context, String key, long newValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        // Logged before the null check, so the put message appears even when nothing is written.
        PowerSavingLog.debug("PrefManager", "put prefName=" + spName + ",key = " + key + ",value=" + newValue);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "putLong, prefs is null!!!");
        } else {
            // apply() writes asynchronously, unlike putInt and putBoolean.
            sp.edit().putLong(key, newValue).apply();
        }
    }

    public static void putString(Context context, String key, String newValue, String spName) {
        SharedPreferences sp = getPreferences(context, spName);
        PowerSavingLog.debug("PrefManager", "put prefName=" + spName + ",key = " + key + ",value=" + newValue);
        if (sp == null) {
            PowerSavingLog.debug("PrefManager", "putString, prefs is null!!!");
        } else {
            // Same asynchronous apply as putLong.
            sp.edit().putString(key, newValue).apply();
        }
    }

    public static boolean shouldRemindEnterPower(Context context) {
        // Defaults to true, so reminders stay on until setRemindEnterPower stores false.
        return getBoolean(context, "remind_enter_power", true, "systemValues");
    }

    public static void setBatteryLevel(Context context, int batteryLevel) {
        putInt(context, "power_saving_battery_level", batteryLevel, "systemValues");
    }

    public static void setNightModeEnabled(Context context, boolean enabled) {
        putInt(context, "power_enable_night_mode", enabled ? 1 : 0, "PowerSavingSettings");
    }

    public static void setRemindEnterPower(Context context, boolean value) {
        putBoolean(context, "remind_enter_power", value, "systemValues");
    }

    public static void setUserEnterNotifShown(Context context, boolean isShown) {
        putBoolean(context, "user_enter_notif_showed", isShown, "systemValues");
    }

    public static boolean hasUserEnterNotifShown(Context context) {
        // Defaults to false until setUserEnterNotifShown stores true.
        return getBoolean(context, "user_enter_notif_showed", false, "systemValues");
    }
}
