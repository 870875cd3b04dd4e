package com.torviria.widget.listitem;

/**
 * Holds color resource ids. They are plain ints that need a Context to resolve to colors.
 */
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

}
