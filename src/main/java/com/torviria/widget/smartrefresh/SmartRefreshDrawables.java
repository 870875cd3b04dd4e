/*
 * Seven ids; drawableA to drawableF are consecutive and drawableG stands apart.
 */
package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshDrawables {
    public static int drawableA = 2131231378;
    public static int drawableB = 2131231379;
    public static int drawableC = 2131231380;
    public static int drawableD = 2131231381;
    public static int drawableE = 2131231382;
    public static int drawableF = 2131231383;
    public static int drawableG = 2131231432;
}
