/*
 * Eleven ids as non-final static ints; the values run consecutively except for one gap between
 * dimenG and dimenH.
 */
package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshDimens {
    public static int dimenA = 2131101592;
    public static int dimenB = 2131101593;
    public static int dimenC = 2131101594;
    public static int dimenD = 2131101595;
    public static int dimenE = 2131101596;
    public static int dimenF = 2131101597;
    public static int dimenG = 2131101598;
    public static int dimenH = 2131101600;
    public static int dimenI = 2131101601;
    public static int dimenJ = 2131101602;
    public static int dimenK = 2131101603;
}
