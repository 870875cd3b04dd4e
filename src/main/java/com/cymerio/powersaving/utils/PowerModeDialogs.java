/*
 * Builds a confirmation dialog for a pair of toggle buttons, keeps both buttons in step with the
 * user's answer and reports that answer to statistics. Confirming checks both buttons and turns
 * battery protection on. Cancelling, by the negative button or by dismissing the dialog, unchecks
 * both. Either button may be null, and a null button is skipped.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

import res.Strings;
import app.powersaving.report.StatisticsReporter;

public abstract class PowerModeDialogs {
    private static com.torviria.widget.dialog.VDialogBuilder buildConfirmDialog(final VLoadingMoveBoolButton firstButton,
                                                                     Context context, final VLoadingMoveBoolButton secondButton) {
        final com.torviria.widget.dialog.VDialogBuilder customAlertDialog = new NonCancelableDialog(context, -2);
        customAlertDialog.setTitle(Strings.confirmDialogTitle);
        customAlertDialog.setMessage(Strings.confirmDialogMessage);
        customAlertDialog.setNegativeButton(Strings.cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The second report argument is 0 for decline and 1 for confirm; the cancel
                // listener below also reports 0.
                StatisticsReporter.reportTypeClick("2", "0");
                if (firstButton != null) {
                    firstButton.setChecked(false);
                }
                if (secondButton != null) {
                    secondButton.setChecked(false);
                }
            }
        });
        customAlertDialog.setPositiveButton(Strings.confirmLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsReporter.reportTypeClick("2", "1");
                if (firstButton != null) {
                    firstButton.setChecked(true);
                    // setNotWait is applied only to the first button.
                    firstButton.setNotWait(true);
                }
                if (secondButton != null) {
                    secondButton.setChecked(true);
                }
                // Battery protection is set through the application context, not the context
                // passed to the dialog.
                PowerSavingUtils.setBatteryProtect(PowerSavingApplication.appContext, true);
            }
        });
        return customAlertDialog;
    }

    public static com.torviria.widget.dialog.VDialog showConfirmDialog(final VLoadingMoveBoolButton firstButton, Context context, final VLoadingMoveBoolButton secondButton) {
        com.torviria.widget.dialog.VDialog dialogCreate = buildConfirmDialog(firstButton, context, secondButton).create();
        // Dismissing the dialog without pressing a button runs the same steps as the negative
        // button, so a dismissal also leaves both toggles unchecked.
        dialogCreate.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsReporter.reportTypeClick("2", "0");
                if (firstButton != null) {
                    firstButton.setChecked(false);
                }
                if (secondButton != null) {
                    secondButton.setChecked(false);
                }
            }
        });
        // The dialog is only created here; the caller has to show it.
        return dialogCreate;
    }
}
