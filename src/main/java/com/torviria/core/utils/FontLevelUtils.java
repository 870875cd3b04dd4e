package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** Keeps a text view's size at most at the size of a font level (see FontUtils). */
public class FontLevelUtils {

    public static void setFontLevel(Context context, TextView view, int maxLevel) {
        // Works from the view's current px size, so each call shrinks it again while the font
        // level is above maxLevel.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.getLimitedFontSize(context, view.getTextSize(), maxLevel));
    }
}
