/*
 * Caps the system font scale at a per-level limit taken from FontStyleUtils.getFontScales().
 * getCappedFontScale asks getFontScaleLimit for the level's entry and returns the smaller of that
 * limit and the application configuration's fontScale.
 */
package ui.support;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.FontStyleUtils;

public abstract class FontScaleUtils {
    /**
     * Example: fontScale 1.3, level 2 and a table of {1.0, 1.1, 1.2} give a limit of 1.1, so 1.1
     * is returned; with fontScale 0.9 the configuration value comes back unchanged.
     */
    public static float getCappedFontScale(Context context, int level) {
        float limit = getFontScaleLimit(level);

        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        float scale = configuration.fontScale;
        if (scale > limit) {
            return limit;
        }
        return context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    // The level is 1-based; levels outside the table are clamped to its first or last entry.
    public static float getFontScaleLimit(int level) {
        float limit = 1.0F;
        float[] fontScaleTable = getFontScaleTable();
        // An empty table yields 1.0, so any fontScale above 1.0 is capped there.
        if (fontScaleTable.length == 0) {
            return 1.0F;
        }

        if (level > 0) {
            if (fontScaleTable.length < level) {
                limit = fontScaleTable[fontScaleTable.length - 1];
            } else {
                limit = fontScaleTable[level - 1];
            }
        } else {
            limit = fontScaleTable[0];
        }

        return limit;
    }


    public static float[] getFontScaleTable() {
        return FontStyleUtils.getFontScales();
    }

}
