/*
 * Holds an array of attribute ids and named positions into it. Each attrIndex field is an index
 * into attrs, so it must stay below the array's 29 entries and match the order of the ids there.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuStyleable {
    /**
     * attrIndexB has no initializer, so it is 0 and points at the first entry of attrs.
     */
    public static int attrIndexB;
    public static int attrIndexC = 5;
    public static int attrIndexD = 6;
    public static int attrIndexE = 7;
    public static int attrIndexF = 8;
    public static int attrIndexG = 9;
    public static int attrIndexH = 10;
    public static int attrIndexI = 11;
    public static int attrIndexJ = 12;
    public static int attrIndexK = 13;
    public static int attrIndexL = 14;
    public static int attrIndexM = 15;
    public static int attrIndexN = 16;
    public static int attrIndexO = 17;
    public static int attrIndexP = 18;
    public static int attrIndexQ = 19;
    /**
     * The indexes skip 20, so attrIndexR refers to the entry at position 21.
     */
    public static int attrIndexR = 21;
    public static int attrIndexS = 22;
    public static int attrIndexT = 23;
    public static int attrIndexU = 24;
    public static int attrIndexV = 25;
    public static int attrIndexW = 26;
    public static int attrIndexX = 27;
    public static int attrIndexY = 28;
    public static int[] attrs = {16842964, 16843039, 16843040, 16843071, 16843072, 2130772167, 2130772381, 2130772649,
            2130772761, 2130772764, 2130772799, 2130772811, 2130773055, 2130773066, 2130773068, 2130773069, 2130773163,
            2130773166, 2130773193, 2130773194, 2130773195, 2130773196, 2130773197, 2130773198, 2130773632, 2130773633,
            2130773730, 2130773755, 2130773936};
}
