/*
 * Holds integer attribute resource identifiers as public static, non-final fields, so they can be
 * reassigned and are read at each use rather than inlined. The two-argument VCoordinatorLayout
 * constructor passes defaultStyleAttr as its default style attribute.
 */
package com.torviria.widget.vcoordinatorlayout;

public abstract class CoordinatorLayoutAttrs {
    public static int defaultStyleAttr = 2130772373;
    public static int parentBarEnable = 2130774026;
    public static int parentSearchViewEnable = 2130774027;
    public static int parentSpringBackEnable = 2130774028;
    public static int parentSpringBackOffsetDown = 2130774029;
    public static int attrD = 2130778912;
    public static int attrE = 2130778913;
    public static int stateCollapsible = 2130779202;
    public static int stateCollapsed = 2130779203;
}
