package com.cymerio.powersaving.view;

import android.app.Activity;
import android.database.ContentObserver;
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
        activity.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("status_bar_battery_style"), false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        update();
                    }
                });
        update();
    }

    private void update() {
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
            default:
                break;
        }
    }
}
