package com.torviria.core.utils;

import android.content.Context;

/** Short-named global-theme lookups (see VPadUtils); g is the night mode. */
public class q_2 {

    public static int d(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return VPadUtils.getThemeResId(context, id, useTheme, name, type, pkg);
    }

    public static int e(Context context, String name, String type, String pkg) {
        return VPadUtils.getIdentifier(context, name, type, pkg);
    }

    public static boolean g(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }
}
