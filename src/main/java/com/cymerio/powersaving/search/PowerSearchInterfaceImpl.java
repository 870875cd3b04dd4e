/*
 * Implements PowerIndexProvider for power-saving search. It reports boost-mode support, and it
 * adds the keys that search must skip to sets the caller supplies. It gives no sleep-mode detail
 * class and no extra XML resource entries.
 */
package com.cymerio.powersaving.search;

import android.content.Context;

import app.powersaving.PowerIndexProvider;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;

import java.util.HashMap;
import java.util.HashSet;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerSearchInterfaceImpl implements PowerIndexProvider {
    private static final String TAG = "PowerSearchInterfaceImpl";

    @Override
    public Class<?> getSleepModeDetailClass(Context context) {
        // Returning null makes SearchIndexableResourcesMobile skip adding a sleep-mode detail page
        // to the index.
        return null;
    }

    @Override
    public boolean isBoost() {
        boolean boostModeSupported = PowerUtils.isBoostModeSupported();
        PowerSavingLog.debug(TAG, "isBoost:" + boostModeSupported);
        return boostModeSupported;
    }

    @Override
    public void powerSaveNoIndex(Context context, HashSet<String> nonIndexables) {
        //this will be the same in en or zh;
        nonIndexables.add("battery_save_sleep_mode");
    }

    @Override
    public void powerSaveXmlResourcesToIndex(HashMap<String, String> keyTitle, HashMap<String, Integer> keyIcon, String topTitle) {
    }

    @Override
    public void balanceChargeNoIndex(HashSet<String> nonIndexables) {
        //this will be the same in en or zh;
        nonIndexables.add("preference_balance_charge");
        // Balance charge is always excluded, while ultrafast charge is hidden from search only on
        // devices without fast-charge support.
        if (!BatteryChargeUtils.isSupportFastCharge()) {
            nonIndexables.add("preference_ultrafast_charge");
        }
    }

}
