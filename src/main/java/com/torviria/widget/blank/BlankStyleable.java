package com.torviria.widget.blank;

/**
 * attrIndexB and attrIndexD default to 0, the first position in their arrays. Each index must stay
 * within the length of the array it is used with.
 */
public abstract class BlankStyleable {

    public static int[] styleableAttrsA = {2130903042};
    public static int attrIndexB;

    /**
     * The index constants below refer to positions in this array and must be updated if entries
     * are inserted or reordered.
     */
    public static int[] styleableAttrsC = {2130903190, 2130903191, 2130903200, 2130903201, 2130903261, 2130903262, 2130903723,
            2130903760, 2130903776, 2130903825, 2130903826, 2130903867, 2130904242, 2130904381, 2130904898, 2130904899,
            2130904900, 2130904901, 2130904902, 2130904903, 2130904904, 2130904905, 2130904906, 2130904907, 2130904908,
            2130904909, 2130904910};

    public static int attrIndexD;

    public static int attrIndexE = 1;

    public static int attrIndexF = 2;

    public static int attrIndexG = 4;

    public static int attrIndexH = 5;

    public static int attrIndexI = 6;

    public static int attrIndexJ = 7;

    public static int attrIndexK = 8;

    public static int attrIndexL = 9;

    public static int attrIndexM = 10;

    public static int attrIndexN = 11;

    public static int attrIndexO = 12;

    public static int attrIndexP = 13;

    public static int attrIndexQ = 16;

    public static int attrIndexR = 22;

    public static int attrIndexS = 25;

    public static int attrIndexT = 26;

}
