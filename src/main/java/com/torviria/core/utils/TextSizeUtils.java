package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

/** Keeps a text view's size at most at the size of a font level (see FontLevelUtils). */
public class TextSizeUtils {

    public static void setTextSizeLevel(Context context, TextView view, int maxLevel) {
        FontLevelUtils.setFontLevel(context, view, maxLevel);
    }
}
