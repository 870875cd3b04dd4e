/*
 * Holds positions into the ten-entry styleable id array. Each int field names the index where that
 * attribute's id sits; for example, rightLayout 9 picks the tenth and last entry.
 */
package app.common.layout;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class LayoutAttrs {

    public static int blurStyle = 0;

    public static int bottomBarBlurEnabled = 1;

    public static int keepAppbarState = 2;

    public static int leftLayout = 3;

    public static int rightLayout = 9;

    public static int titleType = 4;

    public static int topBarBlurEnabled = 5;

    public static int topBarLayout = 6;

    public static int zalriNixPaddingBottom = 7;

    public static int zalriNixPaddingTop = 8;

    public static int[] styleable = new int[] {2130780048, 2130780049, 2130780050, 2130780051, 2130780052, 2130780053, 2130780054, 2130780055, 2130780056, 2130780059};
}
