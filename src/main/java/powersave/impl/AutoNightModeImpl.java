/*
 * Reports and sets automatic night mode for power saving, stored in the system int
 * power_save_auto_night, where 1 means on. The stored boolean auto_enter_night_mode works as a
 * one-shot request: it turns the setting on only while the setting holds neither 0 nor 1, and it
 * is cleared once the setting holds 0 or 1 or once the request has been applied.
 */
package powersave.impl;

import android.content.Context;

import app.powersaving.PowerModeProvider;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ApStateUtils;

public class AutoNightModeImpl implements PowerModeProvider {
    private static final String TAG = "DiffFunctionInterfaceImpl";

    @Override
    public boolean isPowerModeEnabled(Context context) {
        int semansNightModeStyleAuto = ApStateUtils.getSystemInt(context, "power_save_auto_night", -1);
        // Clearing before the check below means a request can only take effect while the setting
        // is unset. For example, with the setting missing (read as -1) and the request true, this
        // call writes 1 and returns true; the next call reads 1, clears the request and returns
        // true. A stored 0 clears the request and returns false.
        if (semansNightModeStyleAuto == 1 || semansNightModeStyleAuto == 0) {
            PowerStateUtils.putBoolean(context, "auto_enter_night_mode", false, "systemValues");
        }
        if (PowerStateUtils.getBoolean(context, "auto_enter_night_mode", false, "systemValues")) {
            ApStateUtils.putSystemInt(context, "power_save_auto_night", 1);
            PowerSavingLog.debug(TAG, "autoEnterNightMode  setSystemSettingInt 1");
            PowerStateUtils.putBoolean(context, "auto_enter_night_mode", false, "systemValues");
            return true;
        }
        PowerSavingLog.debug(TAG, "autoEnterNightMode  settingInt is " + semansNightModeStyleAuto);
        return semansNightModeStyleAuto == 1;
    }

    @Override
    public void setPowerModeEnabled(Context context, boolean isNeedSave) {
        ApStateUtils.putSystemInt(context, "power_save_auto_night", isNeedSave ? 1 : 0);
        ApStateUtils.saveNightModeState(context, isNeedSave);
    }

}
