/*
 * Null-safe string checks through TextUtils: null and "" both count as empty, and two nulls count
 * as equal.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** String checks. */
public class VStringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
