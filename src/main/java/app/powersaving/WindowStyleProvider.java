/*
 * Declares a provider that styles a Window using a given light color.
 */
package app.powersaving;

import android.view.Window;

public interface WindowStyleProvider extends VCoordinatorResIds {

    void applyWindowStyle(Window window, int lightColor);


}
