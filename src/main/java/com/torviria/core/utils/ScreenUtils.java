package com.torviria.core.utils;

import android.content.Context;

/** Screen orientation and the folded state of a foldable. */
public class ScreenUtils {

    public static boolean isPortrait(Context context) {
        return ScreenOrientationUtils.isPortrait(context);
    }

    public static boolean isFoldedScreen(Context context) {
        return FontScaleUtils.isFoldedState(context);
    }
}
