/*
 * Holds integer colour resource ids as public static, non-final fields, each read by name where a
 * colour is looked up. A reassignment changes the id that every later lookup uses.
 */
package com.torviria.widget.listitem;

public abstract class ListItemColorRes {

    public static int primaryTextColor = 2131035262;
    public static int secondaryTextColor = 2131035263;
    public static int iconTintColor = 2131035267;
    public static int dividerColor = 2131035269;
    public static int pressedColor = 2131035270;
    public static int disabledColor = 2131035272;
    public static int backgroundColor = 2131035273;
    public static int borderColor = 2131035274;
    public static int highlightColor = 2131035275;
    public static int selectedColor = 2131035277;
    public static int hintColor = 2131035279;

    public static int errorColor = 2131035280;

    public static int accentColor = 2131035283;

    public static int arrowColor = 2131038985;
    public static int badgeColor = 2131038986;
    public static int subtitleColor = 2131038987;
    public static int summaryColor = 2131038988;
    public static int summaryColorCompact = 2131038989;
    public static int summaryColorThemed = 2131038990;
    public static int titleColor = 2131038991;
    public static int titleColorCompact = 2131038992;

    /**
     * Passed to ColorUtils.getColor in ListItemViewFactory.createButton, and the resulting colour
     * is the fallback handed to VThemeIconUtils.getThemeColor.
     */
    public static int buttonTextColor = 2131039005;
}
