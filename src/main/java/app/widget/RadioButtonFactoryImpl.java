/*
 * Builds the VDialogCustomRadioButton for RadioButtonFactory. Its style comes from
 * DialogStyles.getRadioButtonStyle, called again each time a factory is constructed.
 */
package app.widget;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomRadioButton;

public class RadioButtonFactoryImpl extends RadioButtonFactory {

    public RadioButtonFactoryImpl(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return new VDialogCustomRadioButton(context, DialogStyles.getRadioButtonStyle());
    }
}
