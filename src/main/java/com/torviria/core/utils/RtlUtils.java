package com.torviria.core.utils;

import android.content.Context;

/** Right-to-left layout (see DarkModeUtils3). */
public class RtlUtils {

    public static boolean isRtl(Context context) {
        return DarkModeUtils3.isRtl(context);
    }
}
