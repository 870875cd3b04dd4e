package com.torviria.core.utils;

import android.content.Context;

/**
 * Short-named device facts: e = screen width, f = ROM 14 style, k / r = phone, l = several displays
 * (foldable or flip), m / n = foldable, p = pad.
 */
public class m_2 {

    public static int e(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean f() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean k() {
        return !FoldUtils.isPad() && !FoldUtils.isFoldable();
    }

    public static boolean r() {
        return k();
    }

    public static boolean l() {
        return FoldUtils.isFoldable() || FoldUtils.isFlip();
    }

    public static boolean m(Context context) {
        return FoldUtils.isFoldable();
    }

    public static boolean n() {
        return FoldUtils.isFoldable();
    }

    public static boolean p() {
        return FoldUtils.isPad();
    }
}
