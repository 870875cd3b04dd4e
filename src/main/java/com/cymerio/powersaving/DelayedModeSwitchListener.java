/*
 * Switches a PowerModeChangeService into monster or performance mode after a dialog button is
 * clicked. The switch is posted 350 ms later on the main looper. setPerformanceMode builds this
 * listener when it shows its exit dialog instead of switching at once.
 */
package com.cymerio.powersaving;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

class DelayedModeSwitchListener implements DialogInterface.OnClickListener {

    final boolean monsterMode;
    final int source;
    final PowerModeChangeService service;

    DelayedModeSwitchListener(PowerModeChangeService service, boolean monsterMode, int source) {
        this.monsterMode = monsterMode;
        this.source = source;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delayed switch runs no matter which button was pressed, because the which argument
        // is never read.
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        () -> {
                            if (monsterMode) {
                                // Both calls pass shouldNotify as false, so this path sends no
                                // mode-changed broadcast of its own.
                                service.setMonsterMode(source, false);
                            } else {
                                service.applyPerformanceMode(source, false);
                            }
                        },
                        350);
    }
}
