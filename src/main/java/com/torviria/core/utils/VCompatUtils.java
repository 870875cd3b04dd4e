package com.torviria.core.utils;

import android.content.Context;
import android.os.Build;

import app.ui.AmbientLightUtils;

/** Effect support (ambient light, blur) and the stops of a light running round a rounded border. */
public class VCompatUtils {

    public static boolean isSupportAmbientLight(Context context) {
        return AmbientLightUtils.isVibrancySupported();
    }

    public static boolean isLightEffectEnabled(Context context) {
        // Same check as isSupportAmbientLight; the context is not read.
        return AmbientLightUtils.isVibrancySupported();
    }

    public static boolean isSupportBlur() {
        return BlurUtils.isSystemBlurEnabled();
    }

    public static boolean isDrawableEffectSupported() {
        return FontScaleUtils.getRomVersion() >= 15f;
    }

    public static boolean isRomSupported(Context context) {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isSystemSupported() {
        // Android 12 (API 31) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Gradient stops at the ends of the straight top and bottom edges of a pill width x height:
     * {0, straight / perimeter, 0.5, 0.5 + straight / perimeter}.
     */
    public static float[] getBorderBounds(float width, int height) {
        // A pill no wider than it is high has no straight edge.
        float straight = Math.max(0f, width - height);
        float perimeter = 2f * straight + (float) Math.PI * height;
        // The guard avoids 0/0 when width and height are both 0. For width 200 and height 100:
        // straight is 100, the perimeter is about 514.2 and edge is about 0.19, so the stops are
        // about {0, 0.19, 0.5, 0.69}.
        float edge = perimeter <= 0f ? 0f : straight / perimeter;
        return new float[]{0f, edge, 0.5f, 0.5f + edge};
    }

    public static float[] computeBorderLightPositions(int width, int height) {
        return getBorderBounds(width, height);
    }
}
