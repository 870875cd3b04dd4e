/*
 * Public, non-final static int resource ids that NavBarResolver returns or compares with ==.
 * Reassigning one at runtime changes both what is returned and which inputs resolveWidthRes
 * remaps.
 */
package com.torviria.widget.navigation;

public abstract class ResourceColors {
    public static int indicatorSmall = 2131034937;
    public static int widthNormal = 2131034939;
    public static int widthLarge = 2131034941;
    public static int bgLightMode = 2131034943;
    public static int bgDefault = 2131034944;
    public static int bgRomFallback = 2131034945;
    public static int radiusDefault = 2131034946;
    public static int spacingSmall = 2131034950;
    public static int indicatorLarge = 2131034951;
    public static int spacingMedium = 2131034952;
    public static int radiusLarge = 2131034953;
    public static int radiusMedium = 2131034955;
    public static int paddingSmall = 2131034957;
    public static int paddingLarge = 2131034959;
    public static int navigationShadowColor = 2131034961;
}
