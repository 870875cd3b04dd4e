/*
 * Reads a package_name extra and, when it is missing or empty, opens the intent from
 * getTargetIntent and finishes. The check runs after the inherited onCreate, so the full per-app
 * screen is built first even when the activity then leaves.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cymerio.powersaving.utils.PowerSavingLog;

public class BasePowerUsageSummaryActivity extends PowerAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pkgName = null;
        try {
            Intent intent = getIntent();
            pkgName = intent.getStringExtra("package_name");
        } catch (Exception e) {
            PowerSavingLog.error("PowerUsageSummaryActivity", "getStringExtra error"
                    + e);
        }
        // Both a missing extra and a failed read leave pkgName null, so either case redirects.
        if (TextUtils.isEmpty(pkgName)) {
            PowerSavingUtils.startActivitySafely(this, getTargetIntent());
            finish();
        }
    }

    /**
     * Subclasses override this to choose the screen opened when no package is given; this base
     * version supplies none.
     */
    protected Intent getTargetIntent() {
        return null;
    }
}
