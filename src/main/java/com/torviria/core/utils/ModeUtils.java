package com.torviria.core.utils;

/** Style facts (see FontScaleUtils, FoldUtils). */
public class ModeUtils {

    public static boolean isSimpleMode() {
        // Depends only on the vos check, not on a ROM version.
        return FontScaleUtils.isVos();
    }
}
