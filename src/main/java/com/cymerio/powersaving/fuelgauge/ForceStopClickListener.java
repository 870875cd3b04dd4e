/*
 * Handles a tap on the force-stop item. The stop request and its log lines run on a TaskExecutor
 * thread, while the click thread disables the item and shows a toast with the app label at once,
 * without waiting for the stop to finish.
 */
package com.cymerio.powersaving.fuelgauge;

import android.view.View;
import android.widget.Toast;

import com.cymerio.powersaving.utils.ForceStopReflector;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.TaskExecutor;

import app.res2.ResourceIds;

class ForceStopClickListener implements android.view.View.OnClickListener {
    final BatteryBaseFragment fragment;

    ForceStopClickListener(BatteryBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TaskExecutor.getInstance().execute(() -> {
            PowerSavingLog.debug("BatteryBaseFragment", "forceStopPackageWithMode start mPackageName " + fragment.packageName);
            ForceStopReflector.forceStopPackage(fragment.context, fragment.packageName);
            PowerSavingLog.debug("BatteryBaseFragment", "forceStopPackageWithMode end");
        });
        // Disabling blocks repeated taps; only the fragment's messageHandler enables the item
        // again.
        fragment.forceStopItem.setEnabled(false);
        String killMsg = String.format(fragment.context.getResources().getString(ResourceIds.force_stop_toast), fragment.appName);
        Toast.makeText(fragment.context, killMsg, Toast.LENGTH_SHORT).show();
    }
}
