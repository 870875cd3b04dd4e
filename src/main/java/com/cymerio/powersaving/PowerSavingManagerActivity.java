/*
 * Behaves exactly like PowerRankActivity, with the same battery row and battery health link. The
 * only addition is a debug log written after the base onCreate has run.
 */
package com.cymerio.powersaving;

import android.os.Bundle;

import com.cymerio.powersaving.utils.PowerSavingLog;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerSavingManagerActivity extends PowerRankActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerSavingLog.debug("PowerSavingManagerLog", "onCreate!!!");
    }
}
