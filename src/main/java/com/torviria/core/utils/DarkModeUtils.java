package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

/** Night mode and the system's high-contrast text. */
public class DarkModeUtils {

    public static boolean isDarkMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isNightMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isHighTextContrastOpen(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_HIGH_TEXT_CONTRAST_ENABLED, 0) == 1;
    }
}
