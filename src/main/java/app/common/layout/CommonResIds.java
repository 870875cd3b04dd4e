/*
 * Holds integer ids as mutable public static fields. The layout helpers in this package read some
 * of them as view tag keys and material group ids. Because the fields are not final, any code can
 * reassign a value at run time.
 */
package app.common.layout;

public abstract class CommonResIds {
    public static int resId7f080279 = 2131231353;
    public static int resId7f08027c = 2131231356;
    public static int resId7f08027d = 2131231357;
    public static int resId7f080280 = 2131231360;
    public static int resId7f080283 = 2131231363;
    public static int resId7f080286 = 2131231366;
    public static int resId7f080287 = 2131231367;
    public static int resId7f080289 = 2131231369;
    public static int resId7f08028a = 2131231370;
    public static int resId7f0802a5 = 2131231397;
    public static int resId7f0803b3 = 2131231667;

    /**
     * topBarDividerId and bottomBarDividerId key the coordinator tags that hold the latest top and
     * bottom padding. dividerTopId and dividerBottomId are the group ids given to top and bottom
     * bars and their anchored views.
     */
    public static int topBarDividerId = 2131231365;
    public static int bottomBarDividerId = 2131231364;
    public static int dividerTopId = 2131231358;
    public static int dividerBottomId = 2131231355;
    public static int addMoreContainer = 2131238800;
    public static int addMoreStub = 2131238801;
    public static int dimenD = 2131238802;
    public static int dimenO = 2131238803;
    public static int searchViewStub = 2131238804;
    public static int secondaryStub = 2131238805;
    public static int tagAlpha = 2131238806;
    public static int tagBlankView = 2131238807;
    public static int tagBlur = 2131238808;
    public static int tagCalculator = 2131238809;
    public static int titleStub = 2131238810;
    public static int toolbarDivider = 2131238811;
}
