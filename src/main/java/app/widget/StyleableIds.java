/*
 * Holds four int arrays of IDs and thirty-six int index fields, all set by the static block when
 * the class is first initialized. The index fields are positions, not IDs: a value such as 7 picks
 * the eighth entry of an array. Array A has 1 entry, B and E have 2 each, and G has 126. Each
 * array lists its entries in ascending numeric order.
 */
package app.widget;

public abstract class StyleableIds {
    /**
     * Arrays are shared objects: a write to one entry through any reference is seen by every
     * reader of the field.
     */
    public static int[] styleableArrayA;
    public static int[] styleableArrayB;
    public static int[] styleableArrayE;
    public static int[] styleableArrayG;
    public static int styleableIndexC;
    public static int styleableIndexD;
    public static int styleableIndexF;
    public static int styleableIndexH;
    public static int styleableIndexI;
    public static int styleableIndexJ;
    public static int styleableIndexK;
    public static int styleableIndexL;
    public static int styleableIndexM;
    public static int styleableIndexN;
    public static int styleableIndexO;
    public static int styleableIndexP;
    public static int styleableIndexQ;
    public static int styleableIndexR;
    public static int styleableIndexS;
    public static int styleableIndexT;
    public static int styleableIndexU;
    public static int styleableIndexV;
    public static int styleableIndexW;
    public static int styleableIndexX;
    public static int styleableIndexY;
    public static int styleableIndexZ;

    public static int styleableIndexUpperA;
    public static int styleableIndexUpperB;
    public static int styleableIndexUpperC;
    public static int styleableIndexUpperD;
    public static int styleableIndexUpperE;
    public static int styleableIndexUpperF;
    public static int styleableIndexUpperG;
    public static int styleableIndexUpperH;
    public static int styleableIndexUpperI;
    public static int styleableIndexUpperJ;
    public static int styleableIndexUpperK;
    public static int styleableIndexUpperL;
    public static int styleableIndexUpperM;
    public static int styleableIndexUpperN;

    static {
        // The entries are decimal resource IDs. 2130772032 is 0x7f010040, in the same range as
        // AttrIds.
        styleableArrayA = new int[]{2130772032};
        styleableArrayB = new int[]{2130773161, 2130773168};
        // 16842904 here and 16842994 at the head of G are far below the other entries, so
        // ascending order puts each of them first.
        styleableArrayE = new int[]{16842904, 2130772409};
        // G's valid positions run from 0 to 125. Inserting or removing an entry shifts every later
        // position, so an index field pointing past the change would then read a different ID.
        styleableArrayG = new int[]{16842994, 2130771974, 2130771975, 2130771976, 2130772027, 2130772028, 2130772127,
                2130772158, 2130772188, 2130772428, 2130772429, 2130772430, 2130772431, 2130772432, 2130772433, 2130772434,
                2130772435, 2130772436, 2130772437, 2130772438, 2130772439, 2130772440, 2130772441, 2130772442, 2130772443,
                2130772444, 2130772445, 2130772446, 2130772447, 2130772448, 2130772449, 2130772450, 2130772451, 2130772452,
                2130772454, 2130772455, 2130772456, 2130772457, 2130772458, 2130772459, 2130772461, 2130772463, 2130772464,
                2130772465, 2130772466, 2130772467, 2130772468, 2130772469, 2130772470, 2130772471, 2130772472, 2130772473,
                2130772474, 2130772475, 2130772476, 2130772477, 2130772478, 2130772479, 2130772480, 2130772481, 2130772482,
                2130772484, 2130772485, 2130772486, 2130772487, 2130772488, 2130772489, 2130772490, 2130772491, 2130772492,
                2130772493, 2130772494, 2130772495, 2130772496, 2130772497, 2130772498, 2130772499, 2130772500, 2130772501,
                2130772502, 2130772503, 2130772504, 2130772505, 2130772506, 2130772507, 2130772508, 2130772509, 2130772510,
                2130772511, 2130772512, 2130772513, 2130772516, 2130772517, 2130772518, 2130772521, 2130772522, 2130772523,
                2130772524, 2130772525, 2130772526, 2130772527, 2130772528, 2130772529, 2130772530, 2130772531, 2130772532,
                2130772533, 2130772708, 2130772954, 2130772955, 2130773132, 2130773133, 2130773134, 2130773366, 2130773374,
                2130773614, 2130773918, 2130773919, 2130773920, 2130773921, 2130773922, 2130773923, 2130773924, 2130773925,
                2130773926, 2130773927};

        // Index 0 fits every array. Index 1 fits all but A, which has one entry. Any index above 1
        // is in range only for G.
        styleableIndexC = 0;
        styleableIndexD = 1;
        styleableIndexF = 0;
        styleableIndexH = 0;
        // Example: index 7 into array G gives its eighth entry, 2130772158.
        styleableIndexI = 7;
        styleableIndexJ = 9;
        styleableIndexK = 18;
        styleableIndexL = 22;
        styleableIndexM = 27;
        styleableIndexN = 33;
        styleableIndexO = 36;
        styleableIndexP = 48;
        styleableIndexQ = 51;
        styleableIndexR = 52;
        styleableIndexS = 59;
        styleableIndexT = 60;
        styleableIndexU = 61;
        styleableIndexV = 62;
        styleableIndexW = 63;
        styleableIndexX = 64;
        // The indices are not evenly spaced: X is 64 and Y is 86, a gap of 22 entries.
        styleableIndexY = 86;
        styleableIndexZ = 95;

        // The upper-case run continues past Z's 95, starting at 96.
        styleableIndexUpperA = 96;
        styleableIndexUpperB = 105;
        styleableIndexUpperC = 106;
        styleableIndexUpperD = 107;
        styleableIndexUpperE = 108;
        styleableIndexUpperF = 109;
        styleableIndexUpperG = 110;
        styleableIndexUpperH = 113;
        styleableIndexUpperI = 114;
        styleableIndexUpperJ = 116;
        styleableIndexUpperK = 117;
        styleableIndexUpperL = 118;
        styleableIndexUpperM = 121;
        // This is the largest index, 123, two below G's last position. In G it reads 2130773925.
        styleableIndexUpperN = 123;
    }
}
