package com.torviria.core.utils;

/** Reads an int system property (see SystemPropertyUtils). */
public class f0_2 {

    public static int a(String key, int def) {
        return SystemPropertyUtils.getInt(key, def);
    }
}
