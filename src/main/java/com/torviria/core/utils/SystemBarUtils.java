package com.torviria.core.utils;

import android.content.Context;

/** The status bar's height (see StatusBarUtils). */
public class SystemBarUtils {

    public static int getBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
