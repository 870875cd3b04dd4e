/*
 * Holds color resource IDs; NetWorkExceptionView reads colorNormal and colorHighlight for button
 * text.
 */
package com.vivo.tipshelper;

public abstract class ColorRes2 {
    public static int colorNormal     = 2131035604;
    public static int colorHighlight  = 2131035605;
    public static int colorBackground = 2131035608;
    public static int nightStatusBarColor = 2131035606;
}
