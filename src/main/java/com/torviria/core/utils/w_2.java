package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Short-named conversions: a(float) / b(Context, float) turn dp into px, a(int) / b(Context, int) turn a
 * window size in px into dp (the grid's break points are in dp), e / f turn sp into px.
 */
public class w_2 {

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int a(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp into px, as f. */
    public static int e(Context context, float sp) {
        return f(context, sp);
    }

    public static int b(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int f(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
