package com.torviria.core.utils;

import android.content.Context;

/**
 * The ROM version in whole numbers (see FontScaleUtils).
 */
public class RomVersionUtils {

    /** The ROM version in whole numbers (13.5 counts 13). */
    public static int getRomMajorVersion(Context context) {
        // The context is not read; the value comes from FontScaleUtils alone.
        return (int) FontScaleUtils.getRomVersion();
    }
}
