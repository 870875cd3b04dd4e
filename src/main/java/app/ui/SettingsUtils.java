/*
 * Reads float and int values from Settings.Global, returning the given default when the context is
 * null as well as when the key is absent or not a valid number.
 */
package app.ui;

import android.content.Context;
import android.provider.Settings;

public abstract class SettingsUtils {
    public static float getGlobalFloat(Context context, String key, float def) {
        if (context != null)
            return Settings.Global.getFloat(context.getContentResolver(), key, def);
        else
            return def;
    }

    public static int getGlobalInt(Context context, String key, int def) {
        if (context != null)
            return Settings.Global.getInt(context.getContentResolver(), key, def);
        else
            return def;
    }
}
