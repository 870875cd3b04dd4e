/*
 * Night mode is delegated to FontScaleUtils. High-contrast text is read from secure settings. RTL
 * is read either from the context's configuration or from the default locale.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Night mode, the system's high-contrast text and right-to-left layout of a context or of the default language. */
public class DarkModeUtils {

    public static boolean isDarkMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isNightMode(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean isHighTextContrastOpen(Context context) {
        // A missing setting reads as 0, which counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_HIGH_TEXT_CONTRAST_ENABLED, 0) == 1;
    }

    public static boolean isRtl(Context context) {
        // This follows the context's resources, which can differ from the JVM default locale
        // checked by isRtlLanguage.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
