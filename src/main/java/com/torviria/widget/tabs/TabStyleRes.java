package com.torviria.widget.tabs;

/**
 * Style ids of the tab layouts.
 */
public abstract class TabStyleRes {
    // VTabLayoutWithIcon's tab strip when its XML names no style
    public static int defaultStyle = 2131758080;
}
