/*
 * Declares a provider that checks support and readiness for a settings feature, loads and saves
 * its settings, and reads one value by integer key.
 */
package app.powersaving;

import android.content.Context;

public interface SettingsProvider extends VCoordinatorResIds {

    boolean isSettingsSupported(Context context);

    boolean isSettingsReady();

    void loadSettings(Context context);

    void saveSettings(Context context, int batteryLevel);

    String getSettingValue(Context context, int settingKey);


}
