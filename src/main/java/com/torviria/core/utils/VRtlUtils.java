package com.torviria.core.utils;

/** Right-to-left default language (see DarkModeUtils). */
public class VRtlUtils {

    /**
     * Takes no Context; the answer comes from DarkModeUtils alone.
     */
    public static boolean isRtl() {
        return DarkModeUtils.isRtlLanguage();
    }
}
