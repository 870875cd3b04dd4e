/*
 * Holds numbered dimension resource ids as mutable static fields. The corner-radius helpers in
 * VMenuUtils compare against some of these ids and return them.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuDimenIds {
    public static int dimenRes01 = 2131035241;
    public static int dimenRes02 = 2131035242;
    public static int dimenRes03 = 2131035243;
    public static int dimenRes04 = 2131035244;
    public static int dimenRes05 = 2131035245;
    public static int dimenRes06 = 2131035246;
    public static int dimenRes07 = 2131035247;
    public static int dimenRes08 = 2131035248;
    public static int dimenRes09 = 2131035249;
    public static int dimenRes10 = 2131035250;
    /**
     * dimenRes11 and dimenRes12 form the top-corner pair, and dimenRes19 and dimenRes20 form the
     * bottom pair. The second id of each pair is returned when the font scale is not the default.
     */
    public static int dimenRes11 = 2131035251;
    public static int dimenRes12 = 2131035252;
    public static int dimenRes13 = 2131035253;
    public static int dimenRes14 = 2131035254;
    public static int dimenRes15 = 2131035255;
    public static int dimenRes16 = 2131035256;
    public static int dimenRes17 = 2131035257;
    public static int dimenRes18 = 2131035258;
    public static int dimenRes19 = 2131035259;
    public static int dimenRes20 = 2131035260;
}
