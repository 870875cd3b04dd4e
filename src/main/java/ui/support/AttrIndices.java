/*
 * Holds int arrays of attribute ids and int positions into the TypedArray those arrays produce.
 * When an array is passed to context.obtainStyledAttributes, the value for array[i] sits at
 * position i. Each index field is therefore meaningful only beside the array it indexes.
 * PressFeedbackEffect passes attrIdsSetOne and reads it through attrIndexLowB to attrIndexLowR.
 * Several fields share a value, so they address the same slot.
 */
package ui.support;

public abstract class AttrIndices {
    /**
     * Together with the groups that follow, up to attrIndexZ0b, these positions lie between 0 and
     * 72, which fits the 73 entries of androidAndCustomAttrs; positions 5, 19, 20, 22, 34 and 37
     * have no field.
     */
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
     * These five repeat positions 7 to 11, the same slots as attrIndexM through attrIndexQ.
     */
    public static int attrIndexA = 7;
    public static int attrIndexB = 8;
    public static int attrIndexC = 9;
    public static int attrIndexD = 10;
    public static int attrIndexE = 11;
    /**
     * Positions 57 to 72, ending on the highest index in the class.
     */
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
    /**
     * Positions 52 to 56, filling the gap between the attrIndex…0b group and attrIndexF0.
     */
    public static int attrIndexA0 = 52;
    public static int attrIndexB0 = 53;
    public static int attrIndexC0 = 54;
    public static int attrIndexD0 = 55;
    public static int attrIndexE0 = 56;
    /**
     * Positions 24 to 51 in order, skipping 34 and 37.
     */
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
     * Seventeen ids in ascending order, as obtainStyledAttributes expects a sorted array. The
     * TypedArray it returns follows this order, so inserting an id shifts the position of every id
     * after it. PressFeedbackEffect reads every slot, 0 to 16, through attrIndexLowB to
     * attrIndexLowR.
     */
    public static int[] attrIdsSetOne = {
            2130772033,
            2130772037,
            2130772380,
            2130772570,
            2130772571,
            2130772582,
            2130772649,
            2130772784,
            2130772785,
            2130773267,
            2130773268,
            2130773327,
            2130773429,
            2130773430,
            2130773431,
            2130773432,
            2130773434,
    };
    /**
     * Positions 4 to 15, one apart, twelve fields in all.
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
     * Positions 0 to 16, one per entry of attrIdsSetOne. For example, attrIndexLowE is 3, so
     * PressFeedbackEffect takes pressDuration from the fourth id in that array and falls back to
     * 200.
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
     * Positions 0 to 6, restarting the count.
     */
    public static int attrIndexLowT = 0;
    public static int attrIndexLowU = 1;
    public static int attrIndexLowV = 2;
    public static int attrIndexLowW = 3;
    public static int attrIndexLowX = 4;
    public static int attrIndexLowY = 5;
    public static int attrIndexLowZ = 6;
    /**
     * Positions 0 to 3, again restarting the count.
     */
    public static int attrIndexW0 = 0;
    public static int attrIndexX0 = 1;
    public static int attrIndexY0 = 2;
    public static int attrIndexZ0 = 3;
    /**
     * Twelve ids in ascending order, addressed by positions 0 to 11 of the resulting TypedArray.
     */
    public static int[] attrIdsSetTwo = {
            2130773323,
            2130773324,
            2130773325,
            2130773326,
            2130773328,
            2130773329,
            2130773330,
            2130773331,
            2130773332,
            2130773333,
            2130773334,
            2130773335,
    };
    /**
     * Seventy-three ids in ascending order: twenty-one smaller values followed by fifty-two larger
     * ones. Some also appear in the other arrays, such as 2130772582 in attrIdsSetOne and 16843379
     * in attrIdsSetThree.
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
            2130772551,
            2130772577,
            2130772582,
            2130772647,
            2130772648,
            2130772686,
            2130772687,
            2130772700,
            2130772750,
            2130772756,
            2130772791,
            2130772796,
            2130772797,
            2130773251,
            2130773267,
            2130773268,
            2130773409,
            2130773410,
            2130773411,
            2130773412,
            2130773413,
            2130773414,
            2130773415,
            2130773430,
            2130773433,
            2130773434,
            2130773435,
            2130773690,
            2130773692,
            2130773693,
            2130773704,
            2130773705,
            2130773706,
            2130773707,
            2130773714,
            2130773726,
            2130773727,
            2130773728,
            2130773731,
            2130773738,
            2130773740,
            2130773741,
            2130773753,
            2130773754,
            2130773761,
            2130773763,
            2130773764,
            2130773778,
            2130773779,
            2130773844,
            2130773908,
            2130773946,
    };
    /**
     * Sixteen ids in ascending order, starting with 16843379, which androidAndCustomAttrs also
     * holds.
     */
    public static int[] attrIdsSetThree = {
            16843379,
            2130773708,
            2130773709,
            2130773710,
            2130773711,
            2130773713,
            2130773766,
            2130773767,
            2130773768,
            2130773769,
            2130773770,
            2130773771,
            2130773772,
            2130773773,
            2130773774,
            2130773775,
    };
    /**
     * Positions 0 to 15, sixteen in all, the same count as the entries of attrIdsSetThree.
     */
    public static int attrIndexContentDescription = 0;
    public static int attrIndexAutoRefreshFollowColor = 1;
    public static int attrIndexAutoRefreshNightColor = 2;
    public static int attrIndexBorderColor = 3;
    public static int attrIndexBorderWidth = 4;
    public static int attrIndexFabSize = 5;
    public static int attrIndexFillColor = 6;
    public static int attrIndexFollowColor = 7;
    public static int attrIndexIcon = 8;
    public static int attrIndexIconSize = 9;
    public static int attrIndexInnerShadowShow = 10;
    public static int attrIndexInterceptTouch = 11;
    public static int attrIndexShadowColor = 12;
    public static int attrIndexShadowOffset = 13;
    public static int attrIndexShadowRadius = 14;
    public static int attrIndexShadowShow = 15;
}
