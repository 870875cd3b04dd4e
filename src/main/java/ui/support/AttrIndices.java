package ui.support;

/**
 * Styleable attribute arrays and the indices used to read a TypedArray obtained with them. An
 * index is only meaningful for the array it was generated against, and several groups reuse the
 * same numbers, so an index must be paired with its own array.
 */
public abstract class AttrIndices {
    public static int attrIndexG = 0;
    public static int attrIndexH = 1;
    public static int attrIndexI = 2;
    public static int attrIndexJ = 3;
    public static int attrIndexK = 4;
    public static int attrIndexL = 6;
    public static int attrIndexM = 7;
    public static int attrIndexN = 8;
    public static int attrIndexO = 9;
    public static int attrIndexP = 10;
    public static int attrIndexQ = 11;
    public static int attrIndexR = 12;
    public static int attrIndexS = 13;
    public static int attrIndexT = 14;
    public static int attrIndexU = 15;
    public static int attrIndexV = 16;
    public static int attrIndexW = 17;
    public static int attrIndexX = 18;
    public static int attrIndexY = 21;
    public static int attrIndexZ = 23;
    /**
     * These repeat values of attrIndexM through attrIndexQ; they address a different attribute
     * array, not the same slots.
     */
    public static int attrIndexA = 7;
    public static int attrIndexB = 8;
    public static int attrIndexC = 9;
    public static int attrIndexD = 10;
    public static int attrIndexE = 11;
    public static int attrIndexF0 = 57;
    public static int attrIndexG0 = 58;
    public static int attrIndexH0 = 59;
    public static int attrIndexI0 = 60;
    public static int attrIndexJ0 = 61;
    public static int attrIndexK0 = 62;
    public static int attrIndexL0 = 63;
    public static int attrIndexM0 = 64;
    public static int attrIndexN0 = 65;
    public static int attrIndexO0 = 66;
    public static int attrIndexP0 = 67;
    public static int attrIndexQ0 = 68;
    public static int attrIndexR0 = 69;
    public static int attrIndexS0 = 70;
    public static int attrIndexT0 = 71;
    public static int attrIndexU0 = 72;
    public static int attrIndexA0 = 52;
    public static int attrIndexB0 = 53;
    public static int attrIndexC0 = 54;
    public static int attrIndexD0 = 55;
    public static int attrIndexE0 = 56;
    public static int attrIndexA0b = 24;
    public static int attrIndexB0b = 25;
    public static int attrIndexC0b = 26;
    public static int attrIndexD0b = 27;
    public static int attrIndexE0b = 28;
    public static int attrIndexF0b = 29;
    public static int attrIndexG0b = 30;
    public static int attrIndexH0b = 31;
    public static int attrIndexI0b = 32;
    public static int attrIndexJ0b = 33;
    public static int attrIndexK0b = 35;
    public static int attrIndexL0b = 36;
    public static int attrIndexM0b = 38;
    public static int attrIndexN0b = 39;
    public static int attrIndexO0b = 40;
    public static int attrIndexP0b = 41;
    public static int attrIndexQ0b = 42;
    public static int attrIndexR0b = 43;
    public static int attrIndexS0b = 44;
    public static int attrIndexT0b = 45;
    public static int attrIndexU0b = 46;
    public static int attrIndexV0b = 47;
    public static int attrIndexW0b = 48;
    public static int attrIndexX0b = 49;
    public static int attrIndexY0b = 50;
    public static int attrIndexZ0b = 51;
    /**
     * Attribute ids passed to obtainStyledAttributes by the press effect. Order matters: the
     * attrIndexLow* fields index into this array by position, so inserting or reordering entries
     * shifts every read.
     */
    public static int[] attrIdsSetOne = {
            2130903105,
            2130903109,
            2130903452,
            2130903642,
            2130903643,
            2130903654,
            2130903721,
            2130903856,
            2130903857,
            2130904339,
            2130904340,
            2130904399,
            2130904501,
            2130904502,
            2130904503,
            2130904504,
            2130904506,
    };
    /**
     * Indices into a 16-or-more entry attribute array; the values start at 4 and skip 0 to 3.
     */
    public static int attrIndexA1 = 4;
    public static int attrIndexB1 = 5;
    public static int attrIndexC1 = 6;
    public static int attrIndexD1 = 7;
    public static int attrIndexE1 = 8;
    public static int attrIndexF1 = 9;
    public static int attrIndexG1 = 10;
    public static int attrIndexH1 = 11;
    public static int attrIndexI1 = 12;
    public static int attrIndexJ1 = 13;
    public static int attrIndexK1 = 14;
    public static int attrIndexL1 = 15;
    /**
     * attrIndexLowB to attrIndexLowR (0 to 16) cover all 17 entries of attrIdsSetOne in order; the
     * press effect reads its attributes through them.
     */
    public static int attrIndexLowB = 0;
    public static int attrIndexLowC = 1;
    public static int attrIndexLowD = 2;
    public static int attrIndexLowE = 3;
    public static int attrIndexLowF = 4;
    public static int attrIndexLowG = 5;
    public static int attrIndexLowH = 6;
    public static int attrIndexLowI = 7;
    public static int attrIndexLowJ = 8;
    public static int attrIndexLowK = 9;
    public static int attrIndexLowL = 10;
    public static int attrIndexLowM = 11;
    public static int attrIndexLowN = 12;
    public static int attrIndexLowO = 13;
    public static int attrIndexLowP = 14;
    public static int attrIndexLowQ = 15;
    public static int attrIndexLowR = 16;
    /**
     * A separate 0-based index group; these overlap attrIndexLow* numerically but belong to
     * another array.
     */
    public static int attrIndexLowT = 0;
    public static int attrIndexLowU = 1;
    public static int attrIndexLowV = 2;
    public static int attrIndexLowW = 3;
    public static int attrIndexLowX = 4;
    public static int attrIndexLowY = 5;
    public static int attrIndexLowZ = 6;
    public static int attrIndexW0 = 0;
    public static int attrIndexX0 = 1;
    public static int attrIndexY0 = 2;
    public static int attrIndexZ0 = 3;
    /**
     * Twelve custom attribute ids; entries are kept in ascending order as obtainStyledAttributes
     * expects.
     */
    public static int[] attrIdsSetTwo = {
            2130904395,
            2130904396,
            2130904397,
            2130904398,
            2130904400,
            2130904401,
            2130904402,
            2130904403,
            2130904404,
            2130904405,
            2130904406,
            2130904407,
    };
    /**
     * Framework attribute ids come first, then app attribute ids, all ascending; indices used with
     * this array depend on this exact order.
     */
    public static int[] androidAndCustomAttrs = {
            16842766,
            16842901,
            16842904,
            16842923,
            16842927,
            16842964,
            16842967,
            16842969,
            16842970,
            16842971,
            16843039,
            16843072,
            16843087,
            16843091,
            16843101,
            16843103,
            16843293,
            16843379,
            16843551,
            16843883,
            16844165,
            2130903623,
            2130903649,
            2130903654,
            2130903719,
            2130903720,
            2130903758,
            2130903759,
            2130903772,
            2130903822,
            2130903828,
            2130903863,
            2130903868,
            2130903869,
            2130904323,
            2130904339,
            2130904340,
            2130904481,
            2130904482,
            2130904483,
            2130904484,
            2130904485,
            2130904486,
            2130904487,
            2130904502,
            2130904505,
            2130904506,
            2130904507,
            2130904762,
            2130904764,
            2130904765,
            2130904776,
            2130904777,
            2130904778,
            2130904779,
            2130904786,
            2130904798,
            2130904799,
            2130904800,
            2130904803,
            2130904810,
            2130904812,
            2130904813,
            2130904825,
            2130904826,
            2130904833,
            2130904835,
            2130904836,
            2130904850,
            2130904851,
            2130904916,
            2130904980,
            2130905018,
    };
    /**
     * Mixed array starting with one framework attribute, then app attributes, in ascending order.
     */
    public static int[] attrIdsSetThree = {
            16843379,
            2130904780,
            2130904781,
            2130904782,
            2130904783,
            2130904785,
            2130904838,
            2130904839,
            2130904840,
            2130904841,
            2130904842,
            2130904843,
            2130904844,
            2130904845,
            2130904846,
            2130904847,
    };
}
