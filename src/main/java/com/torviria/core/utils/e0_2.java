package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.Map;

/** Short-named: e = colours of the named paths of a vector drawable (see DrawableTintUtils). */
public class e0_2 {

    public static Drawable e(Drawable drawable, Map<String, ?> colors) {
        return DrawableTintUtils.tintPaths(drawable, colors);
    }
}
