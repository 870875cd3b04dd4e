package app.widget;

import com.torviria.widget.selection.VRadioButton;

/**
 * Styles of the controls the dialog factories create.
 */
public class DialogStyles {

    /** Dialog radio buttons are drawn with the library's own drawables (the latest compat mode). */
    public static int getRadioButtonStyle() {
        return VRadioButton.COMPAT_LATEST;
    }
}
