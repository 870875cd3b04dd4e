/*
 * Initializes process-wide state and exposes it through static fields. onCreate stores the
 * application context before initApp, which uses it to fetch the power and UI mode services.
 * initApp also creates three notification channels and reads the outside battery percent setting.
 * It then tracks created activities, so finishOtherActivities can close all but one. Two
 * TaskExecutor tasks load the non-system app list and read whether the symbol engine is enabled.
 */
package com.cymerio.powersaving;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.TipsServerConfig;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.core.utils.BlurSwitchUtils;

import app.tint.FontSymbolHelper;

import java.util.ArrayList;
import java.util.List;

import widget.WidgetConfig;

import app.res2.ResourceIds;

import power.stats.TaskExecutor;

public class PowerSavingApplication extends Application {
    /**
     * Set in onCreate before initApp runs; it is null until then.
     */
    public static Context appContext;
    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, with no duplicates.
     */
    private static final List activityStack = new ArrayList(4);
    private static Boolean cachedFlag = null;
    public static PowerManager powerManager;
    public static UiModeManager uiModeManager;
    /**
     * Starts at 1, then is replaced in initApp by the global setting, which also counts as 1 when
     * missing.
     */
    public static int batteryPercentOutside = 1;
    public static boolean initialized = false;

    /**
     * Calls finish() on every tracked activity except the given one. The activities leave the list
     * later, in onActivityDestroyed, not during this loop.
     */
    public static void finishOtherActivities(Activity firstActivity) {
        final List<Activity> activities = activityStack;
        for (Activity activity : activities) {
            if (activity != firstActivity) {
                activity.finish();
            }
        }
    }

    private void initApp() {
        BlurSwitchUtils.setViewBlurEnabled(true);
        BlurSwitchUtils.setBlurMaterialEnabled(true);
        WidgetConfig.setEnabled(true);
        // An exception here is swallowed, so the steps after the failing one inside this try are
        // skipped. For example, if fetching a service fails, no channels are created. The rest of
        // initApp still runs.
        try {
            powerManager = (PowerManager)
                    appContext.getSystemService(POWER_SERVICE);
            uiModeManager = (UiModeManager) appContext.getSystemService(Context.UI_MODE_SERVICE);
            NotificationUtils.createChannel(getApplicationContext(), "notification_channel_high", getString(ResourceIds.channelNameHigh));
            NotificationUtils.createChannel(getApplicationContext(), "notification_channel_default", getString(ResourceIds.channelNameDefault));
            NotificationUtils.createLowChannel(getApplicationContext(), "notification_channel_low", getString(ResourceIds.channelNameLow));
        } catch (Exception e) {
            // ignore
        }
        batteryPercentOutside = Settings.Global.getInt(getContentResolver(), "show_battery_percent_outside", 1);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The contains check stops an activity from being added twice.
                if (!activityStack.contains(activity)) {
                    activityStack.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
        TipsServerConfig.installInstrumentationHook();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PowerSavingUtils.loadNoSystemAppList(PowerSavingApplication.this);
            }
        });
        // The symbol engine result is only logged; it is not stored anywhere in this class.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PowerSavingLog.debug("PowerSavingApplication", "load symbol start");
                boolean installed = FontSymbolHelper.readSymbolEngineEnabled();
                PowerSavingLog.debug("PowerSavingApplication", "load symbol end engineEnabled is " + installed);
            }
        });
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext must be set before initApp, which reads it for both system services.
        appContext = getApplicationContext();
        initApp();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        PowerSavingLog.debug("PowerSavingApplication", "onTrimMemory, level: " + level);
    }
}
