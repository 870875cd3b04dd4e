/*
 * Shows a label for the current status-bar battery style in the given list entry's summary and
 * refreshes it when the Settings.Secure value status_bar_battery_style changes. The constructor
 * first registers a content observer, then an application-wide lifecycle callback, then runs one
 * update so the summary is right before any change arrives. The lifecycle callback removes both
 * the observer and itself once the owning activity is destroyed. Style codes 0, 1 and 2 map to the
 * normal, fill and percentage labels.
 */
package com.cymerio.powersaving.view;

import android.app.Activity;
import android.app.Application;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.battery.charge.BatteryStyleFragment;
import app.res2.ResourceIds;

import com.torviria.widget.listitem.VListContent;

/**
 * Shows the status-bar battery style on the main screen's battery-style entry and keeps it up to
 * date while the setting changes.
 */
public class BatteryStyleHelper {
    private final Activity activity;
    private final VListContent item;

    public BatteryStyleHelper(Activity activity, VListContent item) {
        this.activity = activity;
        this.item = item;
        // The handler on the main looper makes onChange, and so update and setSummary, run on the
        // UI thread.
        final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                update();
            }
        };
        // notifyForDescendants is false, so only this exact setting URI fires the observer.
        activity.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("status_bar_battery_style"), false, observer);
        activity.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Lifecycle callbacks are application-wide, so this check keeps other
                        // activities' destruction from removing this helper's registrations.
                        if (a == activity) {
                            activity.getContentResolver().unregisterContentObserver(observer);
                            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });
        // The observer only fires on later changes, so the current value is shown now.
        update();
    }

    private void update() {
        // With a null item the observer is still registered, but every update does nothing.
        if (item == null) {
            return;
        }
        switch (BatteryStyleFragment.getBatteryStyle(activity)) {
            case 0:
                item.setSummary(activity.getString(ResourceIds.batteryStyleNormal));
                break;
            case 1:
                item.setSummary(activity.getString(ResourceIds.batteryStyleFill));
                break;
            case 2:
                item.setSummary(activity.getString(ResourceIds.batteryStylePercentage));
                break;
            // Any other style code leaves the summary as it was.
            default:
                break;
        }
    }
}
