package com.torviria.core.utils;

import android.util.FtFeature;

/** Named features of the ROM (see android.util.FtFeature). */
public class FeatureUtils {

    public static boolean isOffice6() {
        // Asks the ROM's feature table for this named feature.
        return FtFeature.isFeatureSupport("vivo.software.office6_0");
    }
}
