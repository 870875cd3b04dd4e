package com.torviria.core.utils;

import android.content.Context;

/** The screen height in px. */
public class ScreenHeightUtils {

    public static int getScreenHeight(Context context) {
        // This is read from this context's resources, so contexts with different configurations
        // can give different heights.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
