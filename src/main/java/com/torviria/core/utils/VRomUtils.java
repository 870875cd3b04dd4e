package com.torviria.core.utils;

/** ROM facts (see FontScaleUtils, FoldUtils). */
public class VRomUtils {

    public static boolean isNewRom() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isVos() {
        return FontScaleUtils.isVos();
    }

    /** ROM-versioned resource names are mapped only on a device running the ROM. */
    public static boolean isResMapSupported() {
        // Depends only on the device, not on the ROM version or the Android release.
        return FoldUtils.isVivoDevice();
    }
}
