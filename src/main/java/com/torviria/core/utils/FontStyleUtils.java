package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/** The font-scale table, symbol sizes and text styles. */
public class FontStyleUtils {

    /** The system's font scales, one per font level. */
    public static float[] getFontScales() {
        // A copy, so callers cannot change the cached table that every level lookup reads.
        return FontScaleUtils.fontScales().clone();
    }

    /** A symbol's size in px: its dimension resource when given, else its size in dp. */
    public static float getSymbolSize(Context context, int sizeDp, int sizeRes) {
        if (ColorUtils.isValidResId(sizeRes)) {
            // A valid dimension resource wins over sizeDp.
            return context.getResources().getDimension(sizeRes);
        }
        // Example: 24 dp at density 2.75 gives 66 px.
        return sizeDp * context.getResources().getDisplayMetrics().density;
    }

    /** Text style n (1..9) is the font weight n x 100. */
    public static void setTextStyle(Context context, View view, int style) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Styles outside 1..9 are clamped: 0 gives weight 100 and 12 gives 900.
            int weight = Math.max(1, Math.min(9, style)) * 100;
            text.setTypeface(Typeface.create(text.getTypeface(), weight, false));
        }
    }
}
