/*
 * App-level helpers that each stand alone and share no state. Their collaborators are the optional
 * PowerSaveActivityProvider component, StatisticsReporter, the application's static initialized
 * flag and ActivityManager.
 */
package com.cymerio.powersaving.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;
import com.cymerio.powersaving.PowerSavingApplication;
import app.powersaving.report.StatisticsReporter;

import java.util.HashMap;

public abstract class PowerCustomUtils {

    public static void reportEventFrom(String pkgName) {
        if (pkgName == null) {
            return;
        }
        // Settings keeps this initial 2 through its bare break. The secure package gives 1, this
        // app 3, and any other package 4.
        int referType = 2;
        switch (pkgName) {
            case "com.android.settings":
                break;
            case "com.cymerio.secure":
                referType = 1;
                break;
            case "com.cymerio.powersaving":
                referType = 3;
                break;
            default:
                referType = 4;
        }
        // Sends the caller type and the current time under one fixed event id.
        HashMap params = new HashMap(1);
        params.put("type", String.valueOf(referType));
        PowerSavingLog.error("PowerCustomUtils", "eventFrom from is " + referType);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        StatisticsReporter.send("A314|10024", params);
    }

    public static Class getMainActivityClass(Class defaultClazz) {
        PowerSaveActivityProvider communityComponent = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        // Falls back to defaultClazz only when no provider component is registered.
        return communityComponent != null ? communityComponent.getDetailActivityClass() : defaultClazz;
    }

    public static boolean isApplicationReady(Context context) {
        // Reads the application's static flag; context is not used.
        return PowerSavingApplication.initialized;
    }

    public static String getTopActivityPackage(Context context) {
        try {
            ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the base activity of the first running task. Any failure, such as an empty
            // task list or a missing service, returns null.
            ComponentName topActivityCompName = manager.getRunningTasks(1).get(0).baseActivity;
            return topActivityCompName.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

}
