/*
 * Hosts the power director management fragment when BatteryChargeUtils reports bypass charging as
 * supported. It also reports the launch source from the intent to statistics.
 */
package com.cymerio.powersaving;

import android.os.Bundle;

import app.battery.charge.PowerDirectorManageFragment;

import com.cymerio.powersaving.activity.ScrollParentActivity;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.powersaving.report.StatisticsReporter;

import app.res2.ViewIds;

public class PowerDirectorManagerActivity extends ScrollParentActivity {

    private void init() {
        PowerDirectorManageFragment fragment = new PowerDirectorManageFragment();
        // On unsupported devices the method returns before any fragment is committed. The
        // container stays empty, and the title and statistics steps below are skipped.
        if (!BatteryChargeUtils.isAllBypassChargeSupported(this)) {
            PowerSavingLog.warn("PowerDirectorManagerActivity", "hide PowerDirectorManagerActivity show empty view");
            return;
        } else {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
        }
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }

        final IntentExtras intentExtras = new IntentExtras(getIntent());
        int source = intentExtras.getIntExtra("source", 0);
        // Source 0 is the default when the extra is absent, and it is not reported. Source 3, for
        // example, reports type "3" and then an extra click with "2" and "1".
        if (source != 0) {
            StatisticsReporter.reportTypeOnly(String.valueOf(source));
            if (source == 3) {
                StatisticsReporter.reportTypeClick("2", "1");
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
