package com.torviria.core.utils;

import android.content.Context;

/**
 * Short-named style facts: b / c = ROM version, m = a new ROM (15 on), d = the new style, e = large font,
 * f = corners follow the system, g = pad, h = ROM 15 style, i = night mode, l = foldable.
 */
public class z_2 {

    public static float b() {
        return FontScaleUtils.getRomVersion();
    }

    /** The ROM version in whole numbers (13.5 counts 13). */
    public static int c(Context context) {
        return (int) FontScaleUtils.getRomVersion();
    }

    public static boolean m(float romVersion) {
        return romVersion >= 15f;
    }

    public static boolean d() {
        return FontScaleUtils.isNewStyle();
    }

    public static boolean e(Context context) {
        return FontScaleUtils.isLargeFont(context);
    }

    public static boolean f(Context context) {
        return VThemeIconUtils.isFollowSystemCorner();
    }

    public static boolean g(Context context) {
        return VPadUtils.isPad(context);
    }

    public static boolean h(Context context) {
        return FontScaleUtils.isRom15Style(context);
    }

    public static boolean i(Context context) {
        return FontScaleUtils.isDarkMode(context);
    }

    public static boolean l() {
        return FoldUtils.isFoldable();
    }
}
