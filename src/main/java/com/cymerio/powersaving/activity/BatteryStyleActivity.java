/*
 * Hosts the battery style screen: initFragment places a new BatteryStyleFragment in
 * fragmentContainer, and initToolbarTitle sets the toolbar title when a toolbar exists.
 */
package com.cymerio.powersaving.activity;

import android.os.Bundle;

import app.battery.charge.BatteryStyleFragment;
import app.res2.ResourceIds;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.toolbar.VToolbar;

public class BatteryStyleActivity extends FragmentParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        PowerSavingLog.debug("BatteryStyleActivity","initFragment!!!");
        try {
            // fragmentHost keeps the new fragment; a failure while creating or committing it is
            // only logged, so the screen stays open without it.
            fragmentHost = new BatteryStyleFragment();
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragmentHost).commit();
        }catch (Exception e){
            PowerSavingLog.error("BatteryStyleActivity","initFragment Exception: "+e.getMessage());
        }
    }

    @Override
    protected void initToolbarTitle() {
        super.initToolbarTitle();
        VToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // Skipped when toolbar is null, so no title is set in that case.
            toolbar.setTitle(getString(ResourceIds.batteryStyleTitle));
        }
    }

}
