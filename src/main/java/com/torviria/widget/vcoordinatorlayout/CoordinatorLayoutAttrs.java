package com.torviria.widget.vcoordinatorlayout;

/**
 * Fixed resource ids for theme attributes, compiled as int constants.
 */
public abstract class CoordinatorLayoutAttrs {
    public static int defaultStyleAttr = 2130903445;
    public static int parentBarEnable = 2130905098;
    public static int parentSearchViewEnable = 2130905099;
    public static int parentSpringBackEnable = 2130905100;
    public static int parentSpringBackOffsetDown = 2130905101;
}
