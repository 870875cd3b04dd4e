package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** Short-named font helpers: a = font level, d = size limited to a level, e = the font-scale table, j = symbol size, k = text style. */
public class p_2 {

    public static int a(Context context) {
        return FontScaleUtils.getFontLevel(context);
    }

    /** The system's font scales, one per font level. */
    public static float[] e() {
        return FontScaleUtils.fontScales().clone();
    }

    /** A text size limited to the font level (see FontUtils). */
    public static float d(Context context, float size, int maxLevel) {
        return FontUtils.getLimitedFontSize(context, size, maxLevel);
    }

    /** A symbol's size in px: its dimension resource when given, else its size in dp. */
    public static float j(Context context, int sizeDp, int sizeRes) {
        if (ColorUtils.isValidResId(sizeRes)) {
            return context.getResources().getDimension(sizeRes);
        }
        return sizeDp * context.getResources().getDisplayMetrics().density;
    }

    /** Text style n (1..9) is the font weight n x 100. */
    public static void k(Context context, View view, int style) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            int weight = Math.max(1, Math.min(9, style)) * 100;
            text.setTypeface(Typeface.create(text.getTypeface(), weight, false));
        }
    }
}
