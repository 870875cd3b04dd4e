/*
 * Small static checks and conversions that accept null: string emptiness and equality go through
 * TextUtils, and the boxed-value helpers turn null into false or into the given default.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** Value checks and conversions. */
public class ValueUtils {

    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set: flags 6 with flag 2 gives true, with flag 3 false, and a
        // flag of 0 always gives true.
        return (flags & flag) == flag;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static int toInt(Object o, int def) {
        return ConvertUtils.toInt(o, def);
    }

    public static int toIntOrDefault(Object o, int def) {
        return ConvertUtils.toInt(o, def);
    }

    public static boolean unboxBoolean(Boolean b) {
        return b != null && b;
    }

    public static int valueOrDefault(Integer value, int def) {
        return value == null ? def : value;
    }
}
