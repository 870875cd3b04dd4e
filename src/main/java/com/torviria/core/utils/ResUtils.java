/*
 * Forwards resource lookups to ColorUtils and dp conversion to VDensityUtils, with no logic of its
 * own.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Resource ids by name, resource getters and dp conversion (see ColorUtils, VDensityUtils). */
public class ResUtils {

    public static int getIdentifier(Context context, String name, String type) {
        return ColorUtils.getIdentifier(context, name, type);
    }

    public static String getResourceName(Context context, int id) {
        return ColorUtils.getResourceName(context, id);
    }

    public static int getDimensionPixelSize(Context context, int id) {
        return ColorUtils.getDimensionPixelSize(context, id);
    }

    public static String getString(Context context, int id) {
        return ColorUtils.getString(context, id);
    }

    /**
     * Uses the system display metrics, not a context's, so the result follows the device density
     * and not any density set for a context.
     */
    public static int dp2Px(int dp) {
        return VDensityUtils.dp2Px(dp);
    }
}
