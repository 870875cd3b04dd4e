/*
 * Entry activity that immediately opens the main power ranking screen. The class comes from
 * PowerCustomUtils.getMainActivityClass, given BasePowerRankActivity, and is launched through
 * PowerSavingUtils.startActivitySafely.
 */
package com.cymerio.powersaving;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;

public class PowerManagerSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent(this, PowerCustomUtils.getMainActivityClass(BasePowerRankActivity.class));
        PowerSavingUtils.startActivitySafely(this, intent);
    }
}
