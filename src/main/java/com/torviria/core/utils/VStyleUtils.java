package com.torviria.core.utils;

/** Style facts (see FontScaleUtils, FoldUtils). */
public class VStyleUtils {

    public static boolean isEnhancedTitleStyle() {
        // ROM 16 or later, so a true here implies VRomUtils.isNewRom (14).
        return FontScaleUtils.getRomVersion() >= 16f;
    }
}
