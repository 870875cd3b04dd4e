package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshAttrs {

    /**
     * Attribute ids for obtainStyledAttributes. The index fields below must match these positions.
     */
    public static int[] attrIdsAll = {2130904919, 2130904920, 2130905045, 2130905047, 2130905048, 2130905049,
            2130905050, 2130905052, 2130905053, 2130905054, 2130905055, 2130905056, 2130905057, 2130905058,
            2130905060, 2130905061, 2130905062, 2130905063, 2130905064, 2130905065, 2130905066, 2130905067,
            2130905068, 2130905069, 2130905070, 2130905072, 2130905073, 2130905074, 2130905075, 2130905076,
            2130905077, 2130905078, 2130905079, 2130905080, 2130905081, 2130905082, 2130905083, 2130905084,
            2130905085, 2130905086, 2130905087, 2130905088, 2130905089};

    public static int[] attrIdsA = {2130905045, 2130905046, 2130905047, 2130905071, 2130905088, 2130905090,
            2130905091, 2130905092, 2130905093, 2130905094, 2130905095, 2130905096};

    public static int[] attrIdsM = {2130905045, 2130905046, 2130905047, 2130905071, 2130905088, 2130905090,
            2130905091, 2130905092, 2130905093, 2130905094, 2130905095, 2130905096, 2130905097};

    public static int[] attrIdsO = {2130904007, 2130904008};

    // attrIdsAll 中各属性的下标
    public static int attrIdsAllIndex0;
    public static int attrIdsAllIndex1 = 1;
    public static int attrIdsAllIndex2 = 2;
    public static int attrIdsAllIndex3 = 3;
    public static int attrIdsAllIndex4 = 4;
    public static int attrIdsAllIndex5 = 5;
    public static int attrIdsAllIndex6 = 6;
    public static int attrIdsAllIndex7 = 7;
    public static int attrIdsAllIndex8 = 8;
    public static int attrIdsAllIndex9 = 9;
    public static int attrIdsAllIndex10 = 10;
    public static int attrIdsAllIndex11 = 11;
    public static int attrIdsAllIndex12 = 12;
    public static int attrIdsAllIndex13 = 13;
    public static int attrIdsAllIndex14 = 14;
    public static int attrIdsAllIndex15 = 15;
    public static int attrIdsAllIndex16 = 16;
    public static int attrIdsAllIndex17 = 17;
    public static int attrIdsAllIndex18 = 18;
    public static int attrIdsAllIndex19 = 19;
    public static int attrIdsAllIndex20 = 20;
    public static int attrIdsAllIndex21 = 21;
    public static int attrIdsAllIndex22 = 22;
    public static int attrIdsAllIndex23 = 23;
    public static int attrIdsAllIndex24 = 24;
    public static int attrIdsAllIndex25 = 25;
    public static int attrIdsAllIndex26 = 26;
    public static int attrIdsAllIndex27 = 27;
    public static int attrIdsAllIndex28 = 28;
    public static int attrIdsAllIndex31 = 31;
    public static int attrIdsAllIndex32 = 32;
    public static int attrIdsAllIndex33 = 33;
    public static int attrIdsAllIndex34 = 34;
    public static int attrIdsAllIndex35 = 35;
    public static int attrIdsAllIndex38 = 38;
    public static int attrIdsAllIndex39 = 39;
    public static int attrIdsAllIndex40 = 40;
    public static int attrIdsAllIndex41 = 41;
    public static int attrIdsAllIndex42 = 42;

    // attrIdsA 中各属性的下标
    public static int attrIdsAIndex0;
    public static int attrIdsAIndex1 = 1;
    public static int attrIdsAIndex3 = 3;
    public static int attrIdsAIndex4 = 4;
    public static int attrIdsAIndex5 = 5;
    public static int attrIdsAIndex6 = 6;
    public static int attrIdsAIndex7 = 7;
    public static int attrIdsAIndex8 = 8;
    public static int attrIdsAIndex9 = 9;
    public static int attrIdsAIndex10 = 10;
    public static int attrIdsAIndex11 = 11;

    // attrIdsM 中各属性的下标
    public static int attrIdsMIndex0;
    public static int attrIdsMIndex1 = 1;
    public static int attrIdsMIndex2 = 2;
    public static int attrIdsMIndex3 = 3;
    public static int attrIdsMIndex4 = 4;
    public static int attrIdsMIndex5 = 5;
    public static int attrIdsMIndex6 = 6;
    public static int attrIdsMIndex7 = 7;
    public static int attrIdsMIndex8 = 8;
    public static int attrIdsMIndex9 = 9;
    public static int attrIdsMIndex10 = 10;
    public static int attrIdsMIndex11 = 11;
    public static int attrIdsMIndex12 = 12;

    // attrIdsO 中各属性的下标
    public static int attrIdsOIndex0;
    public static int attrIdsOIndex1 = 1;

}
