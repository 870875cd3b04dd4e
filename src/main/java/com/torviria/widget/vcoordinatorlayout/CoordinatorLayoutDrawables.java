/*
 * Holds integer resource identifiers as public static, non-final fields.
 * VCoordinatorLayout.getVToolbar passes vToolbarId to findViewById, so that field is used as a
 * view id, whatever the class name suggests.
 */
package com.torviria.widget.vcoordinatorlayout;

public abstract class CoordinatorLayoutDrawables {
    public static int vToolbarId = 2131231368;
    public static int titleCollapseBgNormal = 2131231400;
    public static int titleCollapseBgActive = 2131231401;
    public static int nestScrollAppendBtnShadow = 2131231402;
    public static int nestScrollAppendBtnShadowNight = 2131231403;
    public static int titleAddMoreCloseScrollAnimActive = 2131231404;
    public static int titleAddMoreViewSearchActive = 2131231405;
    public static int titleAddMoreCloseScrollAnimNormal = 2131231406;
    public static int drawableResG = 2131237664;
    public static int scrollOffsetTag = 2131237952;
    public static int searchMenuOffsetTag = 2131237953;
    public static int placeholderViewId = 2131237954;
    public static int searchStateId = 2131237955;
}
