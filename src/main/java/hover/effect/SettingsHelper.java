/*
 * Reads an integer from secure system settings; when the key is absent, it logs an error and
 * returns the caller's default.
 */
package hover.effect;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public abstract class SettingsHelper {

    public static int getSecureInt(Context context, String key, int def) {
        ContentResolver contentResolver = context.getContentResolver();
        int value = def;

        try {
            // This overload throws SettingNotFoundException instead of taking a default, so value
            // is preset to def.
            value = Settings.Secure.getInt(contentResolver, key);
        } catch (Settings.SettingNotFoundException e) {
            HoverLog.error("getValueFromSettingSecure settingNotFoundException: " + e.toString());
        }

        return value;
    }
}
