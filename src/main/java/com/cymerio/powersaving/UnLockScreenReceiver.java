/*
 * Cancels the default notification once the user unlocks the device, then stops listening for
 * unlocks. Registering and unregistering both act on the static
 * BasePowerModeChangeService.unlockScreenReceiver, not on the instance they are called on, so that
 * field is the shared handle. registerUserPresentReceiver registers it for ACTION_USER_PRESENT,
 * and onReceive unregisters it and sets it to null.
 */
package com.cymerio.powersaving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.SystemConfig;

public class UnLockScreenReceiver extends BroadcastReceiver {

    private void unregisterUserPresentReceiver(Context context){
        try {
            // Uses the application context, matching registration, which also goes through
            // getApplicationContext.
            context.getApplicationContext().unregisterReceiver(BasePowerModeChangeService.unlockScreenReceiver);
            // Cleared only when unregistering succeeded; on failure the field stays set and the
            // error is logged.
            BasePowerModeChangeService.unlockScreenReceiver = null;
        }catch (Exception e){
            PowerSavingLog.error("UnLockScreenReceiver", "unregister err: " + e.getMessage());
        }
    }

    public void registerUserPresentReceiver(Context context){
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            context.getApplicationContext()
                    .registerReceiver(
                            BasePowerModeChangeService.unlockScreenReceiver,
                            filter,
                            SystemConfig.getReceiverExportedFlag());
        }catch (Exception e){
            PowerSavingLog.error("UnLockScreenReceiver", "register err: " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        String action = intent.getAction();
        PowerSavingLog.info("UnLockScreenReceiver", "intent: " + action);
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            try {
                NotificationUtils.cancelDefaultNotification(context);
                // 取消上一次通知后，上一次监听解锁屏操作就无意义了，可取消
                unregisterUserPresentReceiver(context);
            }catch (Exception e){
                PowerSavingLog.error("UnLockScreenReceiver", "onReceive err: " + e.getMessage());
            }

        }
    }
}
