package com.torviria.core.utils;

import android.content.Context;

/**
 * Text sizes limited to a font level: above that level a size keeps the size it would have at the
 * level (size x scale(level) / scale(current)). Levels may be fractional (4.5 lies between 4 and 5).
 */
public class FontUtils {

    static float scaleOfLevel(float level) {
        float[] scales = FontScaleUtils.fontScales();
        // Both ends are clamped to 1..length, so level 9 gives the last scale and level 0.5 gives
        // the first.
        int low = Math.max(1, Math.min(scales.length, (int) Math.floor(level)));
        int high = Math.max(1, Math.min(scales.length, (int) Math.ceil(level)));
        float fraction = level - (float) Math.floor(level);
        // Example with the default list: level 4.5 gives 1.12 + (1.25 - 1.12) x 0.5 = 1.185.
        return scales[low - 1] + (scales[high - 1] - scales[low - 1]) * fraction;
    }

    public static float getLimitedFontSize(Context context, float size, float maxLevel) {
        float current = context.getResources().getConfiguration().fontScale;
        float limit = scaleOfLevel(maxLevel);
        // Compares the raw font scale, not its nearest level. Example: size 30 at scale 1.54 with
        // maxLevel 5 (1.25) gives 30 x 1.25 / 1.54, about 24.35.
        return current > limit ? size * limit / current : size;
    }

    public static float getLimitedFontSize(Context context, int size, int maxLevel) {
        return getLimitedFontSize(context, (float) size, (float) maxLevel);
    }

    public static boolean isOverFontLevel(Context context, int level) {
        // Strictly above, so being at the level itself gives false.
        return FontScaleUtils.getFontLevel(context) > level;
    }
}
