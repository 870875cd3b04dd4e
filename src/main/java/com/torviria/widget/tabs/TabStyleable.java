package com.torviria.widget.tabs;

public abstract class TabStyleable {

    /**
     * Each IndexN field below is a position in the matching array, so reordering an array means
     * updating its indices too.
     */
    public static int[] androidAttrs = {16842754, 16842994, 16843087};

    /**
     * Left at the default of zero, which is position 0.
     */
    public static int androidAttrsIndex0;
    public static int androidAttrsIndex1 = 1;
    public static int androidAttrsIndex2 = 2;

    /**
     * Holds 28 entries, and the constants from Index0 to Index27 cover every position.
     */
    public static int[] tabLayoutAttrs = {
            2130904771, 2130904773, 2130905106, 2130905107, 2130905108, 2130905109, 2130905110,
            2130905111, 2130905112, 2130905113, 2130905114, 2130905115, 2130905116, 2130905117,
            2130905118, 2130905119, 2130905120, 2130905121, 2130905122, 2130905123, 2130905124,
            2130905125, 2130905126, 2130905127, 2130905128, 2130905129, 2130905130, 2130905131,
    };

    /**
     * Left at zero, which is the first entry.
     */
    public static int tabLayoutAttrsIndex0;
    public static int tabLayoutAttrsIndex1 = 1;
    public static int tabLayoutAttrsIndex2 = 2;
    public static int tabLayoutAttrsIndex3 = 3;
    public static int tabLayoutAttrsIndex4 = 4;
    public static int tabLayoutAttrsIndex5 = 5;
    public static int tabLayoutAttrsIndex6 = 6;
    public static int tabLayoutAttrsIndex7 = 7;
    public static int tabLayoutAttrsIndex8 = 8;
    public static int tabLayoutAttrsIndex9 = 9;
    public static int tabLayoutAttrsIndex10 = 10;
    public static int tabLayoutAttrsIndex11 = 11;
    public static int tabLayoutAttrsIndex12 = 12;
    public static int tabLayoutAttrsIndex13 = 13;
    public static int tabLayoutAttrsIndex14 = 14;
    public static int tabLayoutAttrsIndex15 = 15;
    public static int tabLayoutAttrsIndex16 = 16;
    public static int tabLayoutAttrsIndex17 = 17;
    public static int tabLayoutAttrsIndex18 = 18;
    public static int tabLayoutAttrsIndex19 = 19;
    public static int tabLayoutAttrsIndex20 = 20;
    public static int tabLayoutAttrsIndex21 = 21;
    public static int tabLayoutAttrsIndex22 = 22;
    public static int tabLayoutAttrsIndex23 = 23;
    public static int tabLayoutAttrsIndex24 = 24;
    public static int tabLayoutAttrsIndex25 = 25;
    public static int tabLayoutAttrsIndex26 = 26;
    public static int tabLayoutAttrsIndex27 = 27;

    /**
     * Holds 16 entries at positions 0 to 15. Positions 1 and 13 have no named constant below.
     */
    public static int[] tabItemAttrs = {
            2130903475, 2130903482, 2130903935, 2130903936, 2130904425, 2130904536, 2130904549,
            2130904553, 2130904563, 2130904567, 2130904761, 2130904795, 2130904802, 2130904823,
            2130904911, 2130905172,
    };

    /**
     * Left at zero, which is the first entry.
     */
    public static int tabItemAttrsIndex0;
    public static int tabItemAttrsIndex2 = 2;
    public static int tabItemAttrsIndex3 = 3;
    public static int tabItemAttrsIndex4 = 4;
    public static int tabItemAttrsIndex5 = 5;
    public static int tabItemAttrsIndex6 = 6;
    public static int tabItemAttrsIndex7 = 7;
    public static int tabItemAttrsIndex8 = 8;
    public static int tabItemAttrsIndex9 = 9;
    public static int tabItemAttrsIndex10 = 10;
    public static int tabItemAttrsIndex11 = 11;
    public static int tabItemAttrsIndex12 = 12;
    public static int tabItemAttrsIndex14 = 14;
    public static int tabItemAttrsIndex15 = 15;
}
