package com.torviria.core.utils;

import android.content.Context;

/** Text sizes limited to a font level (see FontUtils). */
public class SizeLimitUtils {

    public static float getLimitedSize(Context context, int size, int maxLevel) {
        return FontUtils.getLimitedFontSize(context, size, maxLevel);
    }
}
