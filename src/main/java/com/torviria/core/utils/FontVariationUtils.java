package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

/** Line spacing for tall scripts (see TextAdjustUtils). */
public class FontVariationUtils {

    public static void setFontVariation(Context context, TextView view, float extraSp) {
        // A plain forward; TextAdjustUtils decides the spacing.
        TextAdjustUtils.applyLanguageAdjust(context, view, extraSp);
    }
}
