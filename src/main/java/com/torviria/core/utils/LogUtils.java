package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/** Reads a secure setting as an int. */
public class LogUtils {

    public static int getInt(Context context, String key, int def) {
        // def is returned when the setting is missing or is not an integer.
        return Settings.Secure.getInt(context.getContentResolver(), key, def);
    }
}
