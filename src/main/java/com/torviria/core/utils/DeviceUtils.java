package com.torviria.core.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

/** Device facts, grey levels of colours and night mode of widgets. */
public class DeviceUtils {

    public static boolean isPadDevice() {
        return FoldUtils.isPad();
    }

    public static boolean isOverseas() {
        return RomUtils.isOverseas();
    }

    public static boolean isSmallScreen() {
        return FoldUtils.isNarrowScreen();
    }

    public static boolean isSpecialDevice() {
        return FoldUtils.isFlip();
    }

    /** Pads keep text one font level lower. */
    public static boolean useLowerFontLevel() {
        return FoldUtils.isPad();
    }

    /** The grey value (0..255) of a colour: 0.299 R + 0.587 G + 0.114 B. */
    public static float getGrayLevel(int color) {
        // Pure red gives 255 × 0.299 = 76.245, and white gives 255 because the weights sum to 1.
        // Alpha does not count.
        return Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f;
    }

    public static float getColorGray(int color) {
        return getGrayLevel(color);
    }

    public static void applyViewMode(View view, int mode) {
        // The mode is passed unchanged to ReflectionUtils.setNightMode; setIconState makes the
        // same call.
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setIconState(ImageView view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }
}
