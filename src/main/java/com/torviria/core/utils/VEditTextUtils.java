package com.torviria.core.utils;

import android.content.Context;

/** Input styles of edit fields. */
public class VEditTextUtils {

    /** The input style of the search field; the host keeps the platform's input style, so it is only logged. */
    public static void applyInputStyle(Context context, int inputType, int style) {
        // This writes a debug line only, so nothing shows unless the log switch is on. The context
        // is not read.
        VLogUtils.d("VEditTextUtils", "input style " + style + " for type " + inputType);
    }
}
