package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Drawable and string getters (see ColorUtils2). */
public class ColorUtils {

    public static Drawable getDrawable(Context context, int id) {
        return ColorUtils2.getDrawable(context, id);
    }

    public static String getString(Context context, int id) {
        return ColorUtils2.getString(context, id);
    }
}
