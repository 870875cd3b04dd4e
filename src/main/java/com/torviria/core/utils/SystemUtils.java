/*
 * Reports vibrancy support by asking AmbientLightUtils, which gives the same answer for every
 * context.
 */
package com.torviria.core.utils;

import android.content.Context;

import app.ui.AmbientLightUtils;

/** Vibrancy support (see AmbientLightUtils). */
public class SystemUtils {

    public static boolean isSupportVibrancy(Context context) {
        return AmbientLightUtils.isVibrancySupported();
    }
}
