/*
 * Dialog builder whose create() turns off both back-key cancelling and touch-outside dismissal, so
 * neither the back key nor an outside touch dismisses the dialog.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;

public class NonCancelableDialog extends com.torviria.widget.dialog.VDialogBuilder {

    public NonCancelableDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public com.torviria.widget.dialog.VDialog create() {
        final com.torviria.widget.dialog.VDialog dialog = super.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
