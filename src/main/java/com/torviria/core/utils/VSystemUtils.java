package com.torviria.core.utils;

/** Style facts (see FontScaleUtils, FoldUtils). */
public class VSystemUtils {

    public static boolean isPad() {
        // Gives the same answer as VPadUtils.isPad, which ignores its Context.
        return FoldUtils.isPad();
    }
}
