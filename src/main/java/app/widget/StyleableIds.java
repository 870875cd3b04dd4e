package app.widget;

/**
 * Styleable attribute arrays, plus the indexes into them used when reading attributes that were
 * obtained with those arrays.
 */
public abstract class StyleableIds {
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
        // The entries are decimal resource IDs. 2130903104 is 0x7f030040, in the same range as
        // AttrIds.
        styleableArrayA = new int[]{2130903104};
        styleableArrayB = new int[]{2130904233, 2130904240};
        // Values below 0x7f000000, such as 16842904, fall outside the app's own ID range.
        styleableArrayE = new int[]{16842904, 2130903481};
        // This array holds 124 entries, so every index paired with it must lie between 0 and 123.
        styleableArrayG = new int[]{16842994, 2130903046, 2130903047, 2130903048, 2130903099, 2130903100, 2130903199,
                2130903230, 2130903260, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506,
                2130903507, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515,
                2130903516, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524,
                2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903533, 2130903535, 2130903536,
                2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545,
                2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554,
                2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564,
                2130903565, 2130903566, 2130903567, 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573,
                2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582,
                2130903583, 2130903584, 2130903585, 2130903588, 2130903589, 2130903590, 2130903593, 2130903594, 2130903595,
                2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604,
                2130903605, 2130903780, 2130904026, 2130904027, 2130904204, 2130904205, 2130904206, 2130904438, 2130904446,
                2130904686, 2130904990, 2130904991, 2130904992, 2130904993, 2130904994, 2130904995, 2130904996, 2130904997,
                2130904998, 2130904999};

        // An index is only meaningful against its own array. C and D both fit styleableArrayB,
        // which has 2 entries.
        styleableIndexC = 0;
        styleableIndexD = 1;
        styleableIndexF = 0;
        styleableIndexH = 0;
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
        // The largest index, 123 (styleableIndexUpperN), is the last valid slot of
        // styleableArrayG. Adding or removing any entry in that array shifts these indexes.
        styleableIndexY = 86;
        styleableIndexZ = 95;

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
        styleableIndexUpperN = 123;
    }
}
