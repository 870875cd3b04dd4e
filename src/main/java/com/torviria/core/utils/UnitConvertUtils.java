package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions beside VDensityUtils: pxToDp keeps the fraction, spToPx rounds to whole px.
 */
public class UnitConvertUtils {

    /** A size in px into dp (sp, with the font scale), as the tab bar keeps it before turning it back into px with VDensityUtils.dp2Px. */
    public static float pxToDp(Context context, float px) {
        // The fraction is kept: 44 px at density 3 gives 14.67 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        // The result is rounded to whole px: 14 sp at scaled density 3.45 gives 48.3, so 48.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
