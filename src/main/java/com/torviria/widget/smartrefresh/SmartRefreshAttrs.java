/*
 * Attribute id arrays with named positions into them: attrIdsAll has 43 ids, attrIdsA 12, attrIdsM
 * 13 and attrIdsO 2. Each index field holds a position in the array its name begins with. attrIdsM
 * is attrIdsA with one more id at the end, so positions 0 to 11 name the same ids in both. Every
 * array is in ascending order; inserting an id shifts each later position, and the index fields
 * must move with it.
 */
package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshAttrs {

    /**
     * Position 2 holds the id that attrIdsA and attrIdsM keep at position 0, so an index into one
     * array cannot be used with another.
     */
    public static int[] attrIdsAll = {2130773847, 2130773848, 2130773973, 2130773975, 2130773976, 2130773977,
            2130773978, 2130773980, 2130773981, 2130773982, 2130773983, 2130773984, 2130773985, 2130773986,
            2130773988, 2130773989, 2130773990, 2130773991, 2130773992, 2130773993, 2130773994, 2130773995,
            2130773996, 2130773997, 2130773998, 2130774000, 2130774001, 2130774002, 2130774003, 2130774004,
            2130774005, 2130774006, 2130774007, 2130774008, 2130774009, 2130774010, 2130774011, 2130774012,
            2130774013, 2130774014, 2130774015, 2130774016, 2130774017};

    public static int[] attrIdsA = {2130773973, 2130773974, 2130773975, 2130773999, 2130774016, 2130774018,
            2130774019, 2130774020, 2130774021, 2130774022, 2130774023, 2130774024};

    public static int[] attrIdsM = {2130773973, 2130773974, 2130773975, 2130773999, 2130774016, 2130774018,
            2130774019, 2130774020, 2130774021, 2130774022, 2130774023, 2130774024, 2130774025};

    /**
     * attrIdsO shares no id with the other three arrays.
     */
    public static int[] attrIdsO = {2130772935, 2130772936};

    // attrIdsAll 中各属性的下标
    public static int attrIdsAllIndex0;
    /**
     * attrIdsAllIndex0 has no initializer and takes the default 0 that Java gives a static int;
     * each other Index0 field does the same.
     */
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
    /**
     * No fields name positions 29 and 30.
     */
    public static int attrIdsAllIndex31 = 31;
    public static int attrIdsAllIndex32 = 32;
    public static int attrIdsAllIndex33 = 33;
    public static int attrIdsAllIndex34 = 34;
    public static int attrIdsAllIndex35 = 35;
    /**
     * Positions 36 and 37 have no field either.
     */
    public static int attrIdsAllIndex38 = 38;
    public static int attrIdsAllIndex39 = 39;
    public static int attrIdsAllIndex40 = 40;
    public static int attrIdsAllIndex41 = 41;
    public static int attrIdsAllIndex42 = 42;

    // attrIdsA 中各属性的下标
    public static int attrIdsAIndex0;
    public static int attrIdsAIndex1 = 1;
    /**
     * attrIdsA position 2 has no named field.
     */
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
    /**
     * Names the one id that attrIdsA lacks.
     */
    public static int attrIdsMIndex12 = 12;

    // attrIdsO 中各属性的下标
    public static int attrIdsOIndex0;
    public static int attrIdsOIndex1 = 1;

}
