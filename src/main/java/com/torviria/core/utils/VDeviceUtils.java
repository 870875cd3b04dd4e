/*
 * Reports ROM facts: isNewRom is true from ROM version 14, and isOverseas defers to RomUtils.
 */
package com.torviria.core.utils;

/** Device facts (see FontScaleUtils, RomUtils). */
public class VDeviceUtils {

    public static boolean isNewRom() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isOverseas() {
        return RomUtils.isOverseas();
    }
}
