package com.cymerio.powersaving.utils;

import android.os.SystemProperties;

/**
 * State of the platform's background dexopt.
 */
public abstract class DexoptUtils {
    /**
     * The package manager skips background dexopt when pm.dexopt.disable_bg_dexopt is set.
     */
    public static boolean isDexoptDisabled() {
        // An unset property reads as false, so background dexopt counts as enabled unless the flag
        // is set.
        return SystemProperties.getBoolean("pm.dexopt.disable_bg_dexopt", false);
    }
}
