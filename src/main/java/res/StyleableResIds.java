package res;

/**
 * Attribute id arrays, each followed by the int indexes into that array.
 */
public abstract class StyleableResIds {

    public static int[] attrIdsA = new int[] {2130904913, 2130905024};

    public static int valueB = 0;

    public static int valueC = 1;

    public static int[] attrIdsD = new int[] {2130904822, 2130904918};

    public static int valueE = 0;

    public static int valueF = 1;

    public static int[] attrIdsG = new int[] {2130903193};

    public static int valueH = 0;

    public static int[] attrIdsI = new int[] {2130904003};

    public static int valueJ = 0;
}
