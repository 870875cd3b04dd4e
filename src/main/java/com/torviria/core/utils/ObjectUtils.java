/*
 * Unboxes nullable Boolean and Float values with a fallback, and turns any object into a log
 * string. Views go through ColorUtils.describeView; anything else goes through String.valueOf.
 */
package com.torviria.core.utils;

import android.view.View;

/** Null-safe unboxing and view descriptions for logs. */
public class ObjectUtils {

    public static boolean getBoolean(Boolean b, boolean def) {
        return b == null ? def : b;
    }

    public static float getFloat(Float f, float def) {
        return f == null ? def : f;
    }

    public static boolean isTrue(Boolean b) {
        return b != null && b;
    }

    public static String describe(Object o) {
        return o instanceof View ? ColorUtils.describeView((View) o) : String.valueOf(o);
    }
}
