package com.torviria.core.utils;

import android.content.Context;

/** Text sizes limited to a font level (see FontUtils). */
public class FontSizeUtils {

    /**
     * The int size goes to the float overload; maxLevel can only be a whole level here.
     */
    public static float getSizeByFontLevel(Context context, int size, int maxLevel) {
        return FontUtils.getLimitedFontSize(context, size, maxLevel);
    }

    public static float scaleFontSize(Context context, int size, int maxLevel) {
        return FontUtils.getLimitedFontSize(context, size, maxLevel);
    }
}
