/*
 * Force-stops another package by calling ActivityManager methods it finds through reflection. It
 * prefers forceStopPackageWithMode, passing the FLAG_KEEP_PENDINGINTENT value read from
 * ActivityManager, and falls back to forceStopPackage when that method is not found. Resolved
 * methods and the flag value are cached in static fields across calls. Any failure is logged at
 * debug level and swallowed.
 */
package com.cymerio.powersaving.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class ForceStopReflector {

    private static Class activityManagerClass;
    /**
     * Keyed by method name alone, so each name maps to the one signature it was first resolved
     * with.
     */
    private static final HashMap methodCache = new HashMap();
    /**
     * Read during the first method lookup and kept once found; stays null if the field cannot be
     * read.
     */
    private static Integer flagKeepPendingIntent = null;

    public static void forceStopPackage(Context ctx, String packageName) {
        try {
            Method forceStopPackageWithMode = getActivityManagerMethod("forceStopPackageWithMode", String.class, int.class);
            // A null here means the mode-taking variant could not be resolved, so the
            // single-argument variant is tried instead.
            if (forceStopPackageWithMode == null) {
                Method forceStopPackage = getActivityManagerMethod("forceStopPackage", String.class);
                forceStopPackage.invoke((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE), new Object[]{packageName});
            } else {
                forceStopPackageWithMode.invoke((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE), new Object[]{packageName, flagKeepPendingIntent});
            }
        } catch (Throwable e) {
            PowerSavingLog.debug("ForceStopReflectorUtils", e.getMessage());
        }
    }

    private static Method getActivityManagerMethod(String name, Class... params) {
        Method method = null;
        try {
            if (activityManagerClass == null) {
                activityManagerClass = Class.forName("android.app.ActivityManager");
            }
            method = (Method) methodCache.get(name);
            // Failed lookups are not cached, so a missing method is searched for again on every
            // call and returned as null.
            if (method == null) {
                try {
                    method = activityManagerClass.getMethod(name, params);
                    methodCache.put(name, method);
                } catch (Throwable e) {
                    PowerSavingLog.debug("ForceStopReflectorUtils", e.getMessage());
                }
            }
            try {
                if (flagKeepPendingIntent == null) {
                    Field flagKeepPendingIntentField = activityManagerClass.getDeclaredField("FLAG_KEEP_PENDINGINTENT");
                    flagKeepPendingIntent = flagKeepPendingIntentField.getInt(null);
                }
            } catch (Throwable e) {
                PowerSavingLog.debug("ForceStopReflectorUtils", e.getMessage());
            }
        } catch (Throwable e) {
            PowerSavingLog.debug("ForceStopReflectorUtils", e.getMessage());
            return method;
        }
        return method;
    }
}
