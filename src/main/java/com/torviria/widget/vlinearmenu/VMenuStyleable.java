package com.torviria.widget.vlinearmenu;

/**
 * Indexes into attrs; each index must point at the matching entry. Index 20 has no named constant,
 * and attrIndexB defaults to 0.
 */
public abstract class VMenuStyleable {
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
    public static int attrIndexR = 21;
    public static int attrIndexS = 22;
    public static int attrIndexT = 23;
    public static int attrIndexU = 24;
    public static int attrIndexV = 25;
    public static int attrIndexW = 26;
    public static int attrIndexX = 27;
    public static int attrIndexY = 28;
    /**
     * Order matters: the index constants above address positions in this array.
     */
    public static int[] attrs = {16842964, 16843039, 16843040, 16843071, 16843072, 2130903239, 2130903453, 2130903721,
            2130903833, 2130903836, 2130903871, 2130903883, 2130904127, 2130904138, 2130904140, 2130904141, 2130904235,
            2130904238, 2130904265, 2130904266, 2130904267, 2130904268, 2130904269, 2130904270, 2130904704, 2130904705,
            2130904802, 2130904827, 2130905008};
}
