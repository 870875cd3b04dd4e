package com.torviria.core.utils;

import android.content.Context;

/** The screen's text level: the font level (1..7, see FontScaleUtils). */
public class ScreenLevelUtils {

    public static int getScreenLevel(Context context) {
        return FontScaleUtils.getFontLevel(context);
    }
}
