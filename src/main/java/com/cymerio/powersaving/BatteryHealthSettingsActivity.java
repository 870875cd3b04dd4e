/*
 * Battery health settings activity for regions allowed by the RestrictedUsage annotation; after
 * the parent's fragment setup it puts a BatteryInfoRemovedFragment into the fragment container.
 */
package com.cymerio.powersaving;

import com.cymerio.powersaving.utils.PowerSavingLog;

import app.battery.charge.BatteryInfoRemovedFragment;

import app.res2.ViewIds;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class BatteryHealthSettingsActivity extends BaseBatteryHealthSettingsActivity  {

    @Override
    protected void initFragment() {
        super.initFragment();
        PowerSavingLog.debug("BatteryHealthSettingsLog", "initFragment!!!");
        // A failed replace or commit is only logged, and the activity stays open without this
        // fragment.
        try {
            fragmentHost = new BatteryInfoRemovedFragment();
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragmentHost).commit();
        } catch (Exception e) {
            PowerSavingLog.error("BatteryHealthSettingsLog", "initFragment: " + e.getMessage());
        }
    }
}
