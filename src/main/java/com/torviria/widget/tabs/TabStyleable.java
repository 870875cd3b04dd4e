/*
 * Attribute ID arrays, each paired with int constants that index into it, in the shape of an
 * attribute set and its TypedArray slot numbers. Each index constant must match the position of
 * its attribute, so reordering, inserting or removing an array entry shifts what every later index
 * reads.
 */
package com.torviria.widget.tabs;

public abstract class TabStyleable {

    /**
     * Three framework attribute IDs, read at indexes 0 to 2 by the constants below.
     */
    public static int[] androidAttrs = {16842754, 16842994, 16843087};

    /**
     * Without an initialiser this field defaults to 0, the first slot. The same holds for
     * tabLayoutAttrsIndex0 and tabItemAttrsIndex0.
     */
    public static int androidAttrsIndex0;
    public static int androidAttrsIndex1 = 1;
    public static int androidAttrsIndex2 = 2;

    /**
     * Twenty-eight entries, and tabLayoutAttrsIndex0 through tabLayoutAttrsIndex27 name each slot
     * in order.
     */
    public static int[] tabLayoutAttrs = {
            2130773699, 2130773701, 2130774034, 2130774035, 2130774036, 2130774037, 2130774038,
            2130774039, 2130774040, 2130774041, 2130774042, 2130774043, 2130774044, 2130774045,
            2130774046, 2130774047, 2130774048, 2130774049, 2130774050, 2130774051, 2130774052,
            2130774053, 2130774054, 2130774055, 2130774056, 2130774057, 2130774058, 2130774059,
    };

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
     * Sixteen entries, so any index constant for this array must stay between 0 and 15.
     */
    public static int[] tabItemAttrs = {
            2130772403, 2130772410, 2130772863, 2130772864, 2130773353, 2130773464, 2130773477,
            2130773481, 2130773491, 2130773495, 2130773689, 2130773723, 2130773730, 2130773751,
            2130773839, 2130774100,
    };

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
