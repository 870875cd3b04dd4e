/*
 * Abstract base that makes one check box view per instance. Each constructor stores the context
 * first, then asks the subclass for the view through createView or createViewWithStyle, and keeps
 * the result for getView. The static create methods always return CheckBoxFactoryImpl.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.torviria.widget.dialog.VDialogCustomCheckBox;

public abstract class CheckBoxFactory {
    public Context context;
    public View view;
    public CheckBoxFactory(Context context) {
        this.context = context;
        // createView runs inside the base constructor, before any subclass field initializers, so
        // an implementation may read this.context but not fields of its own.
        view = createView(context);
    }

    public CheckBoxFactory(Context context, int style) {
        this.context = context;
        view = createViewWithStyle(context, style);
    }

    public static CheckBoxFactory create(Context context) {
        return new CheckBoxFactoryImpl(context);
    }

    public static CheckBoxFactory createWithStyle(Context context, int style) {
        return new CheckBoxFactoryImpl(context, style);
    }

    public View getView() {
        return view;
    }

    protected abstract View createView(Context context);
    protected abstract View createViewWithStyle(Context context, int style);
    /**
     * Gives false for null or any CheckBox that is not a VDialogCustomCheckBox; only that type is
     * asked isShowSysCheckBox.
     */
    public boolean isSysCheckBoxShown(CheckBox checkBox) {
        boolean result = false;
        if (checkBox instanceof VDialogCustomCheckBox) {
            VDialogCustomCheckBox checkBox2 = (VDialogCustomCheckBox) checkBox;
            result = checkBox2.isShowSysCheckBox();
        }
        return result;
    }
}
