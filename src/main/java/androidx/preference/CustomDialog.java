package androidx.preference;

import android.app.Dialog;
import android.content.Context;

/**
 * A preference's dialog, built once from its {@link DialogParams} by {@link #initDialog}.
 */
abstract class CustomDialog {
    protected final Context mContext;
    private final DialogParams mDialogParams;
    private Dialog mDialog;

    CustomDialog(Context ctx, DialogParams dialogParams) {
        mContext = ctx;
        mDialogParams = dialogParams;
    }

    /**
     * The library's dialog for these parameters.
     */
    static CustomDialog createDialog(Context ctx, DialogParams dialogParams) {
        // Always this one class, whatever the style.
        return new VCustomDialog(ctx, dialogParams);
    }

    protected abstract Dialog initDialog(Context ctx, DialogParams dialogParams);

    /**
     * The built dialog; built on the first call.
     */
    Dialog getView() {
        // Built once; later changes to the params do not rebuild an existing dialog.
        if (mDialog == null) {
            mDialog = initDialog(mContext, mDialogParams);
        }
        return mDialog;
    }
}
