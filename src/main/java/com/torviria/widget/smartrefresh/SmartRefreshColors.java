/*
 * Five consecutive ids grouped as colors, kept as non-final static ints.
 */
package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshColors {
    public static int colorA = 2131035358;
    public static int colorB = 2131035359;
    public static int colorC = 2131035360;
    public static int colorD = 2131035361;
    public static int colorE = 2131035362;
}
