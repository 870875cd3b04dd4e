/*
 * Ids of the layered bar background; initView uses the dark one under dark style.
 */
package com.torviria.widget.tabs;

public abstract class TabDrawableRes {
    public static int backgroundDrawableLight = 2131165850;
    public static int backgroundDrawableDark = 2131165851;
}
