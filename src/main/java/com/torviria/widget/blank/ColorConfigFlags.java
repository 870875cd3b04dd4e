/*
 * Holds the static flag VBlankTextView reads to decide whether to reload its color on a ui mode
 * change.
 */
package com.torviria.widget.blank;

public abstract class ColorConfigFlags {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
