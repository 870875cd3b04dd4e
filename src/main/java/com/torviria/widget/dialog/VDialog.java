package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog built by VDialogBuilder.
 */
public class VDialog extends Dialog {

    public VDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void dismissIfShowing() {
        // The guard makes repeated calls do nothing once the dialog is closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
