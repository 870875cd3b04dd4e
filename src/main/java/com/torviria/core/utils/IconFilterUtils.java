package com.torviria.core.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** The filter of app icons, dimmed to 80 % brightness in night mode, none by day. */
public class IconFilterUtils {

    public static ColorFilter getNightModeFilter(boolean nightMode) {
        if (!nightMode) {
            // Null means no filter by day.
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Red, green and blue are scaled by 0.8 while alpha is kept; each call builds a new
        // filter.
        matrix.setScale(0.8f, 0.8f, 0.8f, 1f);
        return new ColorMatrixColorFilter(matrix);
    }
}
