/*
 * Reads Android system properties and returns the caller's default when a key is unset.
 */
package com.torviria.core.utils;

import android.os.SystemProperties;

/** Reads system properties. */
public class SystemPropertyUtils {

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
