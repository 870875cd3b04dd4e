/*
 * Entry activity for battery usage. With no package_name extra, the base class starts the
 * PowerRankActivity intent from getTargetIntent and finishes; with a package it stays as the
 * per-app screen.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Intent;
import android.os.Bundle;

import com.cymerio.powersaving.PowerRankActivity;
import com.cymerio.powersaving.utils.PowerSavingLog;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerUsageSummaryActivity extends BasePowerUsageSummaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerSavingLog.debug("PowerUsageSummaryActivity", "onCreate!!!");
    }

    @Override
    protected Intent getTargetIntent() {
        // Called from within the base onCreate, so this log appears before the onCreate log below.
        PowerSavingLog.debug("PowerUsageSummaryActivity", "start activity PowerRankActivity!!!");
        return new Intent(this, PowerRankActivity.class);
    }
}
