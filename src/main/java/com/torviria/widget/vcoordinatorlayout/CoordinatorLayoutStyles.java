package com.torviria.widget.vcoordinatorlayout;

/**
 * Fixed style resource ids. defaultStyle is the fallback style used when defStyleAttr is 0.
 */
public abstract class CoordinatorLayoutStyles {
    public static int toolbarHitecTheme = 2131755345;
    public static int hitecStyle = 2131755346;
    public static int defaultStyle = 2131755347;
    public static int titleStyle = 2131755348;
    public static int titleItemStyle = 2131755349;
    public static int titleItemAnimViewStyle = 2131755352;
    public static int titleItemTitleStyle = 2131755353;
}
