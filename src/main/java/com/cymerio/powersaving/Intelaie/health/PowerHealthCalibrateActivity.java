/*
 * Shows the battery capacity calibration screen. It sets the title on the activity and, when
 * present, on the toolbar, then adds PowerHealthCalibrateFragment to the scroll container through
 * the transaction inherited from ScrollParentActivity.
 */
package com.cymerio.powersaving.Intelaie.health;

import android.os.Bundle;

import com.cymerio.powersaving.activity.ScrollParentActivity;

import app.battery.PowerHealthCalibrateFragment;

import app.res2.ResourceIds;
import app.res2.ViewIds;

public class PowerHealthCalibrateActivity extends ScrollParentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(ResourceIds.calibrate_battery_capacity);
        if(toolbar != null){
            toolbar.setTitle(getTitle());
        }
        PowerHealthCalibrateFragment calibrateFragment = new PowerHealthCalibrateFragment();
        fragmentTransaction.add(ViewIds.scroll_fragment_container, calibrateFragment);
        fragmentTransaction.commit();
    }

}
