package com.vivo.tipshelper;

/**
 * Holds three layout resource IDs as mutable static int fields.
 */
public abstract class LayoutRes2 {
    public static int layoutItem          = 2131427356;

    public static int layoutLoading       = 2131427376;

    public static int layoutTips          = 2131427398;
}
