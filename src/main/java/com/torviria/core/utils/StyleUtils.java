package com.torviria.core.utils;

/** Style facts (see FontScaleUtils, FoldUtils). */
public class StyleUtils {

    public static boolean isAltStyle() {
        return FontScaleUtils.isVos();
    }
}
