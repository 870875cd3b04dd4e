package com.cymerio.powersaving.utils;

import android.os.Build;
import android.os.SystemProperties;

/**
 * Values are fixed when the class first loads; the buffer is 64 MiB (67108864) on SDK 34 or later
 * and 32 MiB otherwise.
 */
public abstract class SystemConfig {
    public static final int BUFFER_SIZE;
    public static final int MAX_FPS;

    static {
        MAX_FPS = SystemProperties.getInt("persist.vivo.phone.fps_max", 60);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            BUFFER_SIZE = 67108864;
        } else {
            BUFFER_SIZE = 33554432;
        }
    }

    public static int getCompatLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? 2 : 0;
    }
}
