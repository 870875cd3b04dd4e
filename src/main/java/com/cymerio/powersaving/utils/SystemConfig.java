package com.cymerio.powersaving.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

/**
 * Values are fixed when the class first loads. PENDING_INTENT_MUTABILITY_FLAG is the PendingIntent
 * mutability flag its callers add: FLAG_IMMUTABLE on SDK 34 or later and FLAG_MUTABLE otherwise.
 */
public abstract class SystemConfig {
    public static final int PENDING_INTENT_MUTABILITY_FLAG;
    public static final int MAX_FPS;

    static {
        MAX_FPS = SystemProperties.getInt("persist.vivo.phone.fps_max", 60);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            PENDING_INTENT_MUTABILITY_FLAG = PendingIntent.FLAG_IMMUTABLE;
        } else {
            PENDING_INTENT_MUTABILITY_FLAG = PendingIntent.FLAG_MUTABLE;
        }
    }

    public static int getReceiverExportedFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Context.RECEIVER_EXPORTED : 0;
    }
}
