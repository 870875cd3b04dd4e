/*
 * Reaches android.os.SystemProperties through reflection. A static initializer looks up the class,
 * its getters and its setter once, and each public method calls the cached Method or returns the
 * caller's default when that Method is null. Reads also return the default when the call fails,
 * and set then does nothing. Every call passes a null receiver because the target methods are
 * static.
 */
package com.cymerio.powersaving.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectSystemProperties {
    private static Class SystemPropertiesClass = null;
    private static Method setStringMethod = null;
    private static Method getWithDefaultMethod = null;
    private static Method getStringMethod = null;
    private static Method getIntMethod = null;
    private static Method getBooleanMethod = null;

    static  {
        // Lookups run in order: getBoolean, get, get with a default, getInt, set. The first
        // missing one jumps to the catch, so it and every lookup after it stay null while earlier
        // ones remain usable; for example, if getInt is missing, set is null too.
        try {
            SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            getBooleanMethod = SystemPropertiesClass.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            getStringMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class});
            getWithDefaultMethod = SystemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            getIntMethod = SystemPropertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
            setStringMethod = SystemPropertiesClass.getMethod("set", new Class[]{String.class, String.class});
        } catch (ClassNotFoundException e) {
            PowerSavingLog.error("RefSystemProperties", "Exception: " + e.toString());
        } catch (NoSuchMethodException e2) {
            PowerSavingLog.error("RefSystemProperties", "Exception: " + e2.toString());
        }
    }

    public static String get(String key, String def) {
        if (getWithDefaultMethod != null) {
            try {
                // The default is passed to the platform method, which returns it when the key is
                // unset, and it is also returned below if the call fails.
                return (String) getWithDefaultMethod.invoke(null, new Object[]{key, def});
            } catch (IllegalAccessException e) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e.toString());
            } catch (InvocationTargetException e2) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e2.toString());
            }
        }
        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        if (getBooleanMethod != null) {
            try {
                // The boxed result is cast and unboxed; on an access or invocation failure,
                // control drops through to return def.
                return ((Boolean) getBooleanMethod.invoke(null, new Object[]{key, Boolean.valueOf(def)})).booleanValue();
            } catch (IllegalAccessException e) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e.toString());
            } catch (InvocationTargetException e2) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e2.toString());
            }
        }
        return def;
    }

    public static int getInt(String key, int def) {
        if (getIntMethod != null) {
            try {
                return ((Integer) getIntMethod.invoke(null, new Object[]{key, Integer.valueOf(def)})).intValue();
            } catch (IllegalAccessException e) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e.toString());
            } catch (InvocationTargetException e2) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e2.toString());
            }
        }
        return def;
    }

    public static void set(String key, String val) {
        if (setStringMethod != null) {
            try {
                // Any exception from the call is logged and swallowed, so callers get no sign that
                // the write failed.
                setStringMethod.invoke(null, new Object[]{key, val});
            } catch (Exception e) {
                PowerSavingLog.error("RefSystemProperties", "Exception: " + e.toString());
            }
        }
    }
}
