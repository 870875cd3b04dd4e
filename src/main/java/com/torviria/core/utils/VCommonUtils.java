package com.torviria.core.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Custom-ROM check and font-level limits of widgets. */
public class VCommonUtils {

    /** A ROM other than the standard one (VOS). */
    public static boolean isCustomRom() {
        return FontScaleUtils.isVos();
    }

    /** Limits a text widget to the font level; level 0 sets no limit. */
    public static void setFontScaleLevel(View view, int maxLevel) {
        // A negative level also sets no limit.
        if (maxLevel > 0 && view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in px, so the limited size is set in px as well. Calling again starts
            // from the size that was already limited.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.getLimitedFontSize(view.getContext(), text.getTextSize(), maxLevel));
        }
    }
}
