package com.torviria.core.utils;

import android.content.Context;

/** The navigation bar's height (see StatusBarUtils). */
public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        // Looked up by the platform's own dimension name.
        return StatusBarUtils.systemDimen(context, "navigation_bar_height");
    }
}
