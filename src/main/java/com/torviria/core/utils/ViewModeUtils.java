package com.torviria.core.utils;

import android.view.View;

/** Night mode of widgets (see ReflectionUtils); the alternate (VOS) mode. */
public class ViewModeUtils {

    public static void setViewMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static boolean isAlternateMode() {
        // Gives the same answer as ViewUtils.isVOS, isSpecialRom and isLiteMode.
        return FontScaleUtils.isVos();
    }
}
