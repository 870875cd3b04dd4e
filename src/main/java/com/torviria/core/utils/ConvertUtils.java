/*
 * Each converter returns the value only when it already has the expected boxed type; strings and
 * null give the default.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** Conversions of untyped values with a default for anything else. */
public class ConvertUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static int toInt(Object o, int def) {
        // intValue truncates toward zero, so 2.9 becomes 2, and a large Long wraps.
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    public static float toFloat(Object o, float def) {
        return o instanceof Number ? ((Number) o).floatValue() : def;
    }

    public static boolean toBoolean(Object o, boolean def) {
        return o instanceof Boolean ? (Boolean) o : def;
    }
}
