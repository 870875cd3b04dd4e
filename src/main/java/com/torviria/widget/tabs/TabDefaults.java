/*
 * Public getters for default indicator and tab sizing values. Each returns a static field from
 * TabDimenRes or TabColorRes unchanged.
 */
package com.torviria.widget.tabs;

// 默认常量
public abstract class TabDefaults {
    public static int getDefaultIndicatorWidth() {
        return TabDimenRes.defaultIndicatorWidth;
    }

    public static int getIndicatorPaddingStart() {
        return TabDimenRes.indicatorPaddingStart;
    }

    public static int getIndicatorPaddingEnd() {
        return TabDimenRes.indicatorPaddingEnd;
    }

    public static int getIndicatorMarginTop() {
        return TabDimenRes.indicatorMarginTop;
    }

    public static int getTabMinimumWidth() {
        return TabColorRes.tabMinimumWidth;
    }
}
