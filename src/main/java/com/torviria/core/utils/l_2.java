package com.torviria.core.utils;

import android.content.Context;

/** Short-named: d = night mode. */
public class l_2 {

    public static boolean d(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }
}
