package tipsres;

/**
 * Attributes of the tips card: the styleable array and the index of each attribute in it.
 */
public abstract class StyleableResIds {
    /**
     * Each attr index below is a position in this array, so reordering the array needs matching
     * index changes.
     */
    public static int[] attrStyleable = {2130775040, 2130775041, 2130775042, 2130775043, 2130775044, 2130775045, 2130775046, 2130775047, 2130775048, 2130775049};
    public static int attrTitle = 0;
    public static int attrContent = 1;
    public static int attrTitleTextColor = 2;
    public static int attrContentTextColor = 3;
    public static int attrTitleTextSize = 4;
    public static int attrContentTextSize = 5;
    public static int attrCardBackground = 6;
    public static int attrCloseButton = 7;
    public static int attrGridEnabled = 8;
    public static int attrOrientation = 9;
}
