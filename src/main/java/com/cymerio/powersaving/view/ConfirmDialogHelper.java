/*
 * Builds a non-cancelable confirmation dialog whose checkbox, labelled with the subtitle, lets the
 * user switch off future reminders. showDialog only creates the dialog, and showIfHidden must then
 * show it. setOnDismissListener, dismissDialog and showIfHidden do nothing, and isDialogShowing
 * returns false, until showDialog has run. A positive click writes performance_remind = 1 to
 * secure settings when the box is ticked and then calls the caller's positive listener.
 */
package com.cymerio.powersaving.view;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;

import com.cymerio.powersaving.utils.NonCancelableDialog;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.selection.VCheckBox;

public class ConfirmDialogHelper {
    private final String title;
    private final String subtitle;
    private final String positiveText;
    private final DialogInterface.OnClickListener positiveListener;
    private VDialog dialog;
    private String message;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public ConfirmDialogHelper(String title, String subtitle, String message,
                               String positiveLabel, DialogInterface.OnClickListener positiveClick,
                               String negativeLabel, DialogInterface.OnClickListener negativeClick) {
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.positiveText = positiveLabel;
        this.positiveListener = positiveClick;
        this.negativeText = negativeLabel;
        this.negativeListener = negativeClick;
    }

    /**
     * Each call builds a new dialog and stores it in the field.
     */
    public void showDialog(Context context) {
        com.torviria.widget.dialog.VDialogBuilder builder = new NonCancelableDialog(context, -2);
        builder.setCheckBoxText(subtitle);
        builder.setTitle(title);
        // The message and each button are added only when their text is non-empty, so a null or
        // empty label leaves that part out.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The checkbox is read at click time, so the stored reminder flag follows the
                    // box's state when the button is pressed.
                    VCheckBox checkBox = (VCheckBox) builder.getCheckBox();
                    if (checkBox.isChecked()) {
                        Settings.Secure.putInt(context.getContentResolver(), "performance_remind", 1);
                    }
                    positiveListener.onClick(dialog, which);
                }
            });
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        dialog = builder.create();
        // A dialog built from an Application context has no activity window, so its window type is
        // set to 2038, the application overlay type.
        if (context instanceof Application) {
            dialog.getWindow().setType(2038);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void showIfHidden() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
