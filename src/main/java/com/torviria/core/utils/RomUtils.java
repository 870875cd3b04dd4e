/*
 * Answers ROM questions from FontScaleUtils and from a system property, and forwards canvas night
 * mode to ReflectionUtils.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Canvas;

/** ROM facts (see FontScaleUtils) and canvas night mode. */
public class RomUtils {

    public static float getRomVersion(Context context) {
        return FontScaleUtils.getRomVersion();
    }

    public static boolean isOverseas() {
        // Only the exact value "yes" counts as overseas; an unset property reads as "no" and gives
        // false.
        return "yes".equals(SystemPropertyUtils.get("ro.vivo.product.overseas", "no"));
    }

    public static boolean isRomSupported() {
        return FontScaleUtils.getRomVersion() >= 13f;
    }

    public static void setCanvasMode(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }
}
