/*
 * Holds int dimension ids in public, non-final static fields; ViewDrawableUtils.textViewStyler
 * reads minWidth, minHeight and marginEnd from here.
 */
package ui.style;

public abstract class SpacingDimens {
    public static int dimenFirst = 2131102269;
    public static int dimenSecond = 2131102271;
    public static int marginEnd = 2131102273;
    public static int minHeight = 2131102274;
    public static int minWidth = 2131102276;
    public static int dimenSixth = 2131102278;
    public static int dimenSeventh = 2131102280;
    public static int dimenEighth = 2131102281;
    public static int dimenNinth = 2131102283;
}
