/*
 * Holds drawable resource IDs as static fields; NetWorkExceptionView uses the two button
 * backgrounds per style and the two icons per exception type.
 */
package com.vivo.tipshelper;

public abstract class DrawableRes2 {
    public static int drawableDivider         = 2131165568;
    public static int drawableLoading         = 2131165598;
    public static int drawableButtonNormal    = 2131165943;
    public static int drawableButtonHighlight = 2131165944;
    public static int drawableIconPrimary = 2131165946;
    public static int drawableIconSecondary = 2131165947;
}
