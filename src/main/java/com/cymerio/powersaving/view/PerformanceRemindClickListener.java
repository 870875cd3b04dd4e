/*
 * Confirms a mode switch after the reminder dialog's positive button is pressed. It waits 350 ms
 * on the main thread, then persists performance_remind = 1 if the owner's dialog checkbox is
 * ticked, which makes UpSlideModeView skip the dialog next time. It then starts the power-mode
 * service with the given command and source 19, and sends the owner's changed broadcast.
 */
package com.cymerio.powersaving.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.widget.selection.VCheckBox;

class PerformanceRemindClickListener implements DialogInterface.OnClickListener {
    final int command;
    final UpSlideModeView owner;

    PerformanceRemindClickListener(UpSlideModeView view, int cmd) {
        this.command = cmd;
        this.owner = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // owner.dialogBuilder is read when the delayed task runs, so the builder must still be
            // set at that moment.
            if (((VCheckBox) owner.dialogBuilder.getCheckBox()).isChecked()) {
                Settings.Secure.putInt(owner.context.getContentResolver(),
                        "performance_remind", 1);
            }
            Intent serviceIntent = new Intent("intent.action.POWER_MODE_CHANGE_SERVICE");
            serviceIntent.setPackage(owner.context.getPackageName());
            serviceIntent.putExtra("command", command);
            serviceIntent.putExtra("source", 19);
            owner.context.startService(serviceIntent);
            owner.sendPowerSaveChangedBroadcast();
        }, 350);
    }
}
