/*
 * A background service that resets three boolean flags in the systemValues store to fixed values
 * each time it receives an intent.
 */
package com.cymerio.powersaving.restore;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerStateUtils;

public class RecoverService extends IntentService {

    /**
     * The system needs this no-argument constructor to create the service. The name labels the
     * IntentService worker thread.
     */
    public RecoverService() {
        this("RecoverService");
    }

    public RecoverService(String name) {
        super(name);
    }

    /**
     * Static so callers can reset the flags without starting the service. The two change flags
     * become true and auto night mode becomes false.
     */
    public static void restoreDefaults(Context context) {
        PowerSavingLog.debug("RecoverService", "recover sp state");
        PowerStateUtils.putBoolean(context, "change_screen_rate", true, "systemValues");
        PowerStateUtils.putBoolean(context, "change_screen_time", true, "systemValues");
        PowerStateUtils.putBoolean(context, "auto_enter_night_mode", false, "systemValues");
    }

    /**
     * Runs on the IntentService worker thread, handling one intent at a time, and ignores the
     * intent's contents.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        restoreDefaults(this);
    }
}
