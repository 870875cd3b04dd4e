package com.torviria.core.utils;

/** Right-to-left default language (see DarkModeUtils3). */
public class VRtlUtils {

    public static boolean isRtl() {
        return DarkModeUtils3.isRtlLanguage();
    }
}
