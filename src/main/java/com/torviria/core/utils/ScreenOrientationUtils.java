/*
 * Reports portrait from the context's current configuration; landscape and an undefined
 * orientation both give false.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Screen orientation. */
public class ScreenOrientationUtils {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
