package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

/**
 * Check box of the dialog's "don't remind again" row. The type picks the check box style of
 * VCheckBox; TYPE_ALL_NONE_DIALOG is the dialog style.
 */
public class VDialogCustomCheckBox extends VCheckBox {

    public VDialogCustomCheckBox(Context context, int typeId) {
        super(context, typeId, 0);
    }

    /**
     * True while the check box shows its own check mark drawable.
     */
    public boolean isShowSysCheckBox() {
        // This is false when the box is hidden or no button drawable is set, whatever its checked
        // state.
        return getButtonDrawable() != null && getVisibility() == VISIBLE;
    }
}
