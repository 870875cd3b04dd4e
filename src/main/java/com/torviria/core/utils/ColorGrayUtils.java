package com.torviria.core.utils;

/** Grey value of a colour (see DeviceUtils). */
public class ColorGrayUtils {

    public static float getGrayValue(int color) {
        // This is the same 0..255 weighted grey as DeviceUtils.getGrayLevel. Alpha does not count.
        return DeviceUtils.getGrayLevel(color);
    }
}
