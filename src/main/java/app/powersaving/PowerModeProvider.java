/*
 * Declares a provider that reads and sets whether a power mode is enabled.
 */
package app.powersaving;

import android.content.Context;

public interface PowerModeProvider extends VCoordinatorResIds {

    boolean isPowerModeEnabled(Context context);

    void setPowerModeEnabled(Context context, boolean featureEnabled);


}
