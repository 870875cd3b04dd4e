/*
 * Adjusts text views in two ways: it adds line spacing only for languages that LanguageUtils
 * marks, and it sets uniform auto-sizing in sp.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Extra line spacing (in sp) for tall scripts, and auto-sized text. */
public class TextAdjustUtils {

    public static void applyLanguageAdjust(Context context, TextView view, float extraSp) {
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        float extra = LanguageUtils.isAdjustLanguage(language)
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, extraSp, context.getResources().getDisplayMetrics())
                : 0f;
        // The multiplier stays 1, so the extra px is added on top of normal spacing. For any other
        // language, 0 clears extra spacing set earlier.
        view.setLineSpacing(extra, 1f);
    }

    public static void setAutoTextSize(TextView view, float minSp, float maxSp, int stepSp, boolean unused) {
        // Bounds are rounded to whole sp and the step is at least 1. For example, 11.6 to 20.4
        // with step 0 becomes 12 to 20 in steps of 1.
        view.setAutoSizeTextTypeUniformWithConfiguration(Math.round(minSp), Math.round(maxSp), Math.max(1, stepSp), TypedValue.COMPLEX_UNIT_SP);
    }
}
