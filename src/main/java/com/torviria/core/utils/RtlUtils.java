/*
 * Answers whether a context's layout is right-to-left by asking DarkModeUtils.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Right-to-left layout (see DarkModeUtils). */
public class RtlUtils {

    public static boolean isRtl(Context context) {
        return DarkModeUtils.isRtl(context);
    }
}
