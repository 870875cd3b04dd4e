/*
 * Supplies CheckBoxFactory's views as VDialogCustomCheckBox instances built with the context given
 * to the base constructor.
 */
package app.widget;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.selection.VCheckBox;

public class CheckBoxFactoryImpl extends CheckBoxFactory {

    public CheckBoxFactoryImpl(Context context) {
        super(context);
    }

    public CheckBoxFactoryImpl(Context context, int attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Context context) {
        return new VDialogCustomCheckBox(context, VCheckBox.TYPE_ALL_NONE_DIALOG);
    }

    @Override
    protected View createViewWithStyle(Context context, int attrs) {
        // The int named attrs is the style value from createWithStyle, passed on unchanged.
        return new VDialogCustomCheckBox(context, attrs);
    }
}
