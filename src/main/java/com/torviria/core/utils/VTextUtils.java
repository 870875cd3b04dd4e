/*
 * Forwards to TextAdjustUtils. adjustBaseline hands the extra sp to applyLanguageAdjust, and
 * setAutoSizeText passes its range, step and last flag unchanged to setAutoTextSize.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

/** Line spacing for tall scripts and auto-sized text (see TextAdjustUtils). */
public class VTextUtils {

    public static void adjustBaseline(Context context, TextView view, float extraSp) {
        TextAdjustUtils.applyLanguageAdjust(context, view, extraSp);
    }

    public static void setAutoSizeText(TextView view, float minSp, float maxSp, int stepSp, boolean unused) {
        TextAdjustUtils.setAutoTextSize(view, minSp, maxSp, stepSp, unused);
    }
}
