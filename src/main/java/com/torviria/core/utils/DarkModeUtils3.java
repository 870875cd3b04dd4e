package com.torviria.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Right-to-left layout of a context or of the default language. */
public class DarkModeUtils3 {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
