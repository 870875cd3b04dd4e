package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Short-named conversions: a(float) / b(Context, float) turn dp into px, a(int) / b(Context, int) turn a
 * window size in px into dp (the grid's break points are in dp), e turns a size in px into dp (sp), f turns sp into px.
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

    /** A size in px into dp (sp, with the font scale), as the tab bar keeps it before turning it back into px with b. */
    public static float e(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int b(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int f(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
