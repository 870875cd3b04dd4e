package com.cymerio.powersaving.utils;

import android.content.Context;
import android.os.Build;

/**
 * Receiver flags for registerReceiver on the running platform.
 */
public abstract class IntentFlags {
    /**
     * From Android 13 a receiver must say whether other apps may reach it; the system broadcasts
     * the app listens to come from outside, so it registers exported there and without flags
     * before.
     */
    public static int getCompatLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_EXPORTED : 0;
    }
}
