package com.torviria.core.utils;

import android.view.View;

/** VOS check and accessibility mode of widgets. */
public class VViewUtils {

    /**
     * This reports exactly what FontScaleUtils.isVos returns; no other ROM check is done here.
     */
    public static boolean isSpecialRom() {
        return FontScaleUtils.isVos();
    }

    public static void setAccessibilityMode(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }
}
