/*
 * Style ids for the plain and gear seekbar defaults and for the toast popup animation.
 */
package com.torviria.widget.vgearseekbar;

public abstract class StyleRes2 {
    public static int defStyleSeekbar = 2131756469;
    public static int defStyleGearSeekbar = 2131756470;
    public static int popupAnimStyle = 2131756471;
}
