/*
 * Holds integer style resource identifiers as public static, non-final fields.
 * VCoordinatorLayout's constructor uses defaultStyle as its fallback style resource, but only when
 * it receives a defStyleAttr of 0.
 */
package com.torviria.widget.vcoordinatorlayout;

public abstract class CoordinatorLayoutStyles {
    public static int toolbarHitecTheme = 2131755345;
    public static int hitecStyle = 2131755346;
    public static int defaultStyle = 2131755347;
    public static int titleStyle = 2131755348;
    public static int titleItemStyle = 2131755349;
    public static int titleItemAnimViewStyle = 2131755352;
    public static int titleItemTitleStyle = 2131755353;
    public static int defaultAppBarLayoutStyle = 2131762240;
    public static int defaultCollapsingStyle = 2131762241;
    public static int defaultCollapsedTitleAppearance = 2131762242;
    public static int defaultCollapsedTextAppearance = 2131762243;
    public static int defaultExpandedTextAppearance = 2131762244;
    public static int defaultCollapsedTypeface = 2131762245;
}
