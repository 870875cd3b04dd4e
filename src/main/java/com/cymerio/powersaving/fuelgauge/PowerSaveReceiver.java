/*
 * Forwards broadcasts to BasePowerRankActivity: mode changes sync the seekbar state, and battery
 * or power events schedule a status refresh and call the onBatteryChanged hook.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cymerio.powersaving.utils.ApStateUtils;

class PowerSaveReceiver extends BroadcastReceiver {
    BasePowerRankActivity activity;
    public PowerSaveReceiver(BasePowerRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cymerio.secure.power_save_mode_changed".equals(action)) {
            int mode = ApStateUtils.getPowerSaveType(context);
            activity.setPowerLevel(mode);
            if (activity.upSlideView != null) {
                // Syncs seekTickLevel so that releasing the seekbar on the tick the system already
                // reports is ignored.
                activity.seekTickLevel = activity.upSlideView.getProgressTicker();
            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)
                || Intent.ACTION_POWER_CONNECTED.equals(action)
                || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // The status refresh runs 150 ms later through the scheduler, which onDestroy clears.
            // onBatteryChanged runs immediately.
            activity.scheduler.postTask(8209, () -> {
                activity.updateBatteryStatus(intent);
            }, 150L);
            activity.onBatteryChanged(intent);
        } else if ("android.os.action.POWER_SAVE_MODE_CHANGED".equals(action)) {
            activity.onPowerSaveModeChanged();
        }
    }
}
