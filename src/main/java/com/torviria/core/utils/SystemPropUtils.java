package com.torviria.core.utils;

/** Reads a system property (see SystemPropertyUtils). */
public class SystemPropUtils {

    public static String getProperty(String key, String def) {
        return SystemPropertyUtils.get(key, def);
    }
}
