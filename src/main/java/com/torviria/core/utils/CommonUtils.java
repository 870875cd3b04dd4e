/*
 * Small checks and lookups used across the utilities: bit-flag and inclusive-range tests, a
 * non-empty string test, and pass-throughs to ConvertUtils, ClassNameUtils and ColorUtils for view
 * names.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;

/** Flags, ranges, conversions and view names for logs. */
public class CommonUtils {

    public static boolean hasFlag(int flags, int flag) {
        // Every bit of flag must be set, so a flag of 0 always matches.
        return (flags & flag) == flag;
    }

    public static boolean hasFlags(int flags, int mask) {
        return (flags & mask) == mask;
    }

    public static boolean isInRange(int value, int min, int max) {
        // Both ends are inclusive, so isInRange(5, 5, 9) is true.
        return value >= min && value <= max;
    }

    public static boolean isNotEmpty(String s) {
        // Both null and "" give false.
        return !TextUtils.isEmpty(s);
    }

    public static boolean toBoolean(Object o, boolean def) {
        return ConvertUtils.toBoolean(o, def);
    }

    public static String getViewName(View view) {
        return ClassNameUtils.getSimpleName(view);
    }

    public static String getViewDescription(View view) {
        return ColorUtils.describeView(view);
    }
}
