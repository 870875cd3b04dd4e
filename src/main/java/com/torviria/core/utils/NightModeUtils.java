package com.torviria.core.utils;

import android.view.View;

/** Night mode of widgets (see ReflectionUtils). */
public class NightModeUtils {

    public static void setNightMode(View view, int mode) {
        // mode is passed on unchanged; ReflectionUtils does the rest.
        ReflectionUtils.setNightMode(view, mode);
    }
}
