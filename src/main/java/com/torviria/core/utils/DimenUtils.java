package com.torviria.core.utils;

import android.content.Context;

/** Sizes limited to a font level (see FontUtils). */
public class DimenUtils {

    public static float getScaledDimen(Context context, int size, int maxLevel) {
        // Size and level pass unchanged to FontUtils, and the result is not rounded.
        return FontUtils.getLimitedFontSize(context, size, maxLevel);
    }
}
