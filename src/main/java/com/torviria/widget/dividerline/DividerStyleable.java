/*
 * Attribute set read by VDivider's constructor; each index constant must equal its attribute's
 * position in styleableAttrs.
 */
package com.torviria.widget.dividerline;

/**
 * VDivider 属性存储类
 */
public abstract class DividerStyleable {

    public static int[] styleableAttrs = {
            android.R.attr.orientation,
            2130772538,
            2130772539
    };
    public static int indexOrientation = 0;
    public static int indexColor = 1;
    public static int indexHeight = 2;

}
