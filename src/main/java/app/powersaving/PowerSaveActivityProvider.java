/*
 * Declares the provider behind power-saving activity screens. It returns the activity classes to
 * launch, binds and opens the sleep mode view, sends intents, and describes one list item's type,
 * title, count and visibility.
 */
package app.powersaving;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface PowerSaveActivityProvider extends VCoordinatorResIds {
    boolean isBoost();

    Class getSleepModeActivityClass();

    void bindSleepModeView(View view, Context context);

    Class getDetailActivityClass();

    void openSleepMode(Context context);

    void sendTargetIntent(String action, Intent intent);

    Class getSettingsActivityClass();

    int getItemCount(Context context, int intValue);

    int getItemType();

    boolean isItemVisible(Context context);

    int getItemTitleRes();

}
