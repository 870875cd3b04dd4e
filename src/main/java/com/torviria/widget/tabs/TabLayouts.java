/*
 * Static layout resource IDs for the tab item, main tab layout and segmented tab layout.
 */
package com.torviria.widget.tabs;

public abstract class TabLayouts {

    public static int tabItemLayout = 2131427526;
    public static int tabLayoutMain = 2131427527;
    public static int tabSegmentLayout = 2131427530;
}
