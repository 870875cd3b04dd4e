/*
 * Treats null and zero-length strings alike as empty, through TextUtils.
 */
package com.torviria.core.utils;

import android.text.TextUtils;

/** String checks. */
public class StringCheckUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
