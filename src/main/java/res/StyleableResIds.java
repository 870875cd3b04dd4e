/*
 * Arrays of attribute ids, each followed by int fields whose values run from 0 to the array's
 * length minus one and give positions within that array. This matches the way a TypedArray from
 * Context.obtainStyledAttributes is read by index. The fields are not final, so any code can
 * change an array or an index at run time.
 */
package res;

public abstract class StyleableResIds {

    public static int[] attrIdsA = new int[] {2130773841, 2130773952};

    public static int valueB = 0;

    public static int valueC = 1;

    public static int[] attrIdsD = new int[] {2130773750, 2130773846};

    public static int valueE = 0;

    public static int valueF = 1;

    public static int[] attrIdsG = new int[] {2130772121};

    public static int valueH = 0;

    public static int[] attrIdsI = new int[] {2130772931};

    public static int valueJ = 0;

    public static int[] blurLinearLayout = new int[] {2130780032, 2130780033};

    public static int blurLinearLayoutMaterialGroupId = 0;

    public static int blurLinearLayoutBlurSource = 1;

    public static int[] blurLinearLayoutParams = new int[] {2130780034, 2130780035};

    public static int blurLinearLayoutParamsExclude = 0;

    public static int blurLinearLayoutParamsDepth = 1;

    /**
     * Reordering this array means updating the six index fields below with it, since each one
     * names a position: textColor is 0 and dropDownListPaddingBottom is 5.
     */
    public static int[] spinner = new int[] {16842904, 16842930, 2130780036, 2130780037, 2130780038, 2130780039};

    public static int textColor = 0;

    public static int entries = 1;

    public static int hideArrow = 2;

    public static int arrowTintColor = 3;

    public static int arrowDrawable = 4;

    public static int dropDownListPaddingBottom = 5;
}
