/*
 * Abstract base that makes one radio button view per instance. The constructor stores the context,
 * calls the subclass's createView and keeps the result for getView. create always returns
 * RadioButtonFactoryImpl.
 */
package app.widget;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.torviria.widget.dialog.VDialogCustomRadioButton;

public abstract class RadioButtonFactory {
    public Context context;
    public View view;
    public RadioButtonFactory(Context context) {
        this.context = context;
        view = createView(context);
    }

    public static RadioButtonFactory create(Context context) {
        return new RadioButtonFactoryImpl(context);
    }

    public View getView() {
        return view;
    }

    protected abstract View createView(Context context);
    /**
     * Gives false for null or any RadioButton that is not a VDialogCustomRadioButton; otherwise
     * reports isUsingSystemRadio.
     */
    public boolean isSysRadioButtonShown(RadioButton radioButton) {
        boolean result = false;
        if (radioButton instanceof VDialogCustomRadioButton) {
            VDialogCustomRadioButton radioButton2 = (VDialogCustomRadioButton) radioButton;
            result = radioButton2.isUsingSystemRadio();
        }
        return result;
    }
}
