/*
 * Builds the platform Dialog that the CustomDialog base class wraps, choosing its layout from the
 * style in the DialogParams it is given. Style 1 produces a single-choice list dialog, and style 2
 * produces a dialog that hosts the caller's custom view with optional negative and positive
 * buttons; initDialog keeps the result in mVDialog and returns it.
 */
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.dialog.VDialogBuilder;

class VCustomDialog extends CustomDialog {
    /**
     * Holds the dialog built by initDialog; it is assigned only for styles 1 and 2.
     */
    private Dialog mVDialog;

    VCustomDialog(Context ctx, DialogParams dialogParams) {
        super(ctx, dialogParams);
    }

    @Override
    protected Dialog initDialog(Context ctx, final DialogParams dialogParams) {
        int style = dialogParams.getStyle();
        if (style != 1) {
            if (style == 2) {
                // Builder type -1 is chosen when either button text is empty, or when the device
                // is a special device with a non-normal font scale; -2 is used only when both
                // texts are present on other configurations. Example: an empty negative text with
                // a positive text of "OK" gives -1.
                int dialogType = (TextUtils.isEmpty(dialogParams.getNegativeButtonText()) || TextUtils.isEmpty(dialogParams.getPositiveButtonText()) || (DeviceUtils.isSpecialDevice() && !FontScaleUtils.isNormalFontScale(this.mContext))) ? -1 : -2;
                VDialogBuilder dialogBuilder = new VDialogBuilder(this.mContext, dialogType);
                dialogBuilder.setTitle(dialogParams.getDialogTitle());
                // Each button is added only when its text is non-empty, so an empty or null text
                // leaves that button out.
                if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                    dialogBuilder.setNegativeButton(dialogParams.getNegativeButtonText(), dialogParams.getNegativeOnClickListener());
                }
                if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                    dialogBuilder.setPositiveButton(dialogParams.getPositiveButtonText(), dialogParams.getPositiveOnClickListener());
                }
                // The builder's dialog takes the custom view from the builder, an AlertDialog
                // through setView.
                dialogBuilder.setView(dialogParams.getView());
                this.mVDialog = dialogBuilder.create();
                Dialog dialog = this.mVDialog;
                if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).setView(dialogParams.getView());
                }
            }
        } else {
            VDialogBuilder dialogBuilder2 = new VDialogBuilder(this.mContext, -4);
            dialogBuilder2.setSingleChoiceItems(dialogParams.getSingleChoiceItems(), dialogParams.getDefaultSingleChoiceIndex(), dialogParams.getOnClickListener());
            dialogBuilder2.setTitle(dialogParams.getDialogTitle());
            if (!TextUtils.isEmpty(dialogParams.getNegativeButtonText())) {
                dialogBuilder2.setNegativeButton(dialogParams.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's negative listener runs first and the dialog is dismissed
                        // only afterwards.
                        dialogParams.getNegativeOnClickListener().onClick(dialog, which);
                        dialog.dismiss();
                    }
                });
            }
            if (!TextUtils.isEmpty(dialogParams.getPositiveButtonText())) {
                dialogBuilder2.setPositiveButton(dialogParams.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogParams.getPositiveOnClickListener().onClick(dialog, which);
                    }
                });
            }
            this.mVDialog = dialogBuilder2.create();
        }
        return this.mVDialog;
    }
}
