/*
 * Describes views for logs through ColorUtils and reads typed values from view tags through
 * ConvertUtils, passing the caller's default along.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;

/** View descriptions for logs and typed view tags. */
public class ViewStringUtils {

    public static String describeView(View view) {
        return ColorUtils.describeView(view);
    }

    public static boolean isEmptyString(String s) {
        // TextUtils.isEmpty is true for null and for a string of length zero.
        return TextUtils.isEmpty(s);
    }

    public static float getFloatTag(Object tag, float def) {
        return ConvertUtils.toFloat(tag, def);
    }

    public static boolean getBooleanTag(Object tag, boolean def) {
        return ConvertUtils.toBoolean(tag, def);
    }
}
