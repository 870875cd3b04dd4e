/*
 * Holds a debug switch read from a system property, a float comparison helper, and guards that
 * apply collapse-related text sizing to a CollapsingItem's view. Both apply methods act only when
 * the view is a TextView and none of the values they use carries the -9999 unset marker, so a
 * partly configured item leaves the view's sizing untouched.
 */
package app.collapsing;

import android.widget.TextView;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.ViewCompatUtils;

public abstract class CollapsingConfig {
    public static final boolean DEBUG_ENABLED;

    public static final float DEFAULT_SCALE;

    static {
        // Any property value other than 1, including the default of 0 when the property is absent,
        // leaves debugging off.
        DEBUG_ENABLED = SystemPropertyUtils.getInt("com.torviria.debug.collapse", 0) == 1;
        DEFAULT_SCALE = 1f;
    }

    // -9999 marks an unset value
    private static boolean allValid(float[] sizes) {
        for (int i = 0; i < ListUtils.size(sizes); i++) {
            if (ListUtils.getOrDefault(sizes, i, -9999.0f) == -9999.0f) {
                return false;
            }
        }
        return true;
    }

    public static boolean approxEqual(float a, float b) {
        // The tolerance of 0.001 absorbs float rounding: 0.9995 and 1.0 compare equal, while 0.998
        // and 1.0 do not.
        return Math.abs(a - b) < 0.001f;
    }

    public static void applyAutoSizes(CollapsingItem collapsingItem, float[] sizes, int unit) {
        if (collapsingItem.getView() instanceof TextView) {
            // A single unset entry in sizes skips the whole preset, as does an unset count or
            // unit.
            if (allValid(sizes) && collapsingItem.getCount() != -9999 && unit != -9999) {
                ViewCompatUtils.setAutoSizePresetSizes(collapsingItem.getView(), sizes, unit);
            }
        }
    }

    public static void applyTextSize(CollapsingItem collapsingItem, float textSize) {
        if (collapsingItem.getView() instanceof TextView && collapsingItem.isCollapsingEnabled() && collapsingItem.getCount() != -9999 && textSize != -9999.0f) {
            ViewCompatUtils.setTextSize((TextView) collapsingItem.getView(), collapsingItem.getCount(), textSize);
        }
    }
}
