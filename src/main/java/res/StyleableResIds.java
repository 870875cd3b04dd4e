package res;

/**
 * Attribute id arrays, each followed by the int indexes into that array.
 */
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
}
