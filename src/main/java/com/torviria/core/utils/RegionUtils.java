/*
 * Answers region and night-mode questions by forwarding: dark mode to FontScaleUtils, the overseas
 * flag to RomUtils, and a view's night mode to ReflectionUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

/** Night mode, overseas region and widget night mode. */
public class RegionUtils {

    public static boolean isNightMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isSpecialRegion(Context context) {
        return RomUtils.isOverseas();
    }

    public static void adjustView(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }
}
