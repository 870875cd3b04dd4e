package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog built by g_2.
 */
public class f_2 extends Dialog {

    public f_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Whether back press cancels the dialog.
     */
    public void l(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void e() {
        if (isShowing()) {
            dismiss();
        }
    }
}
