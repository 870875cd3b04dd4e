package com.torviria.core.utils;

/** Style facts (see FontScaleUtils, FoldUtils). */
public class RomStyleUtils {

    public static boolean isNewStyle() {
        return FontScaleUtils.isNewStyle();
    }
}
