/*
 * Turns tethering on or off for a named entry when started with command setApOpen, then stops
 * itself. The entry name comes from setApOpenSpName and falls back to OuterSp when it is empty.
 * setApOpenValue chooses the direction.
 */
package com.cymerio.powersaving.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.HotspotUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;

public class StrategyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentExtras extras = new IntentExtras(intent);
        String command = extras.getStringExtra("command");
        PowerSavingLog.debug(TAG, "handle command is  " + command);
        if ("setApOpen".equals(command)) {
            final String key = extras.getStringExtra("setApOpenSpName");
            // Without this extra nothing changes. With it, 0 disables, 1 enables, and any other
            // value, including the -1 default, is ignored.
            if (intent.hasExtra("setApOpenValue")) {
                int op = extras.getIntExtra("setApOpenValue", -1);
                PowerSavingLog.debug(TAG, "op is " + op);
                switch (op) {
                    case 0:
                        HotspotUtils.setTetheringEnabledForSsid(PowerSavingApplication.appContext, TextUtils.isEmpty(key) ? "OuterSp" : key, false);
                        break;
                    case 1:
                        HotspotUtils.setTetheringEnabledForSsid(PowerSavingApplication.appContext, TextUtils.isEmpty(key) ? "OuterSp" : key, true);
                        break;
                    default:
                        break;
                }
            }
        }
        // Stops after every start, whatever the command, so each request is one-shot. The return
        // value is the base class's default start mode.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    private static final String TAG = "StrategyService";
}
