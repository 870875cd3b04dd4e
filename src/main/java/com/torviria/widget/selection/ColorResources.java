/*
 * Int color ids read by SelectionHelper's getters; only globalThemeFrameColor is passed through
 * ColorUtils there, and the others are returned as the id itself.
 */
package com.torviria.widget.selection;

public abstract class ColorResources {
    public static int checkedColor = 2131035106;
    public static int uncheckedColor = 2131035107;
    public static int pressedColor = 2131035111;

    public static int disabledColor = 2131035113;
    public static int focusedColor = 2131035114;
    public static int haloColor = 2131035117;

    public static int textColor = 2131039006;
    public static int globalThemeFrameColor = 2131039007;
}
