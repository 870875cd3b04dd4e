/*
 * Holds dimension resource ids that ViewStyleUtils uses for padding and spacing. They are ids, not
 * pixel sizes: callers turn them into pixels through a Context's Resources, as getDefaultPaddingPx
 * does. The fields are not final, so any code can reassign them.
 */
package resids;

public abstract class DimenIds {
    public static int dimenTextPadding = 2131101078;
    public static int dimenSpacingSmall = 2131101079;
    public static int dimenSpacingMedium = 2131101080;
    public static int dimenTopPadding = 2131101081;
    public static int dimenTopPaddingLarge = 2131101082;
    public static int dimenBottomPadding = 2131101083;
    public static int dimenBottomPaddingLarge = 2131101084;
    public static int dimenTopMargin = 2131101086;
    public static int dimenSpacingTiny = 2131101088;
    public static int dimenSpacingMini = 2131101089;
    public static int dimenSpacingNormal = 2131101090;
    public static int dimenSpacingWide = 2131101091;
    public static int dimenPaddingWide = 2131101094;
    public static int dimenPaddingNarrow = 2131101096;
    public static int dimenPaddingButton = 2131101097;
    public static int dimenPaddingText = 2131101101;
}
