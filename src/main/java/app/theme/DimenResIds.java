package app.theme;

/**
 * Dimension resource ids; ThemeColorUtils picks between Radius, Medium/Large, IconSize and
 * TextSize pairs by screen type.
 */
public abstract class DimenResIds {
    public static int dimenSmall = 2131101238;
    public static int dimenMedium = 2131101239;
    public static int dimenLarge = 2131101240;
    public static int dimenXLarge = 2131101241;

    public static int dimenPadding = 2131101243;
    public static int dimenMargin = 2131101244;

    public static int dimenRadius = 2131101247;
    public static int dimenRadiusSmall = 2131101248;

    public static int dimenIconSize = 2131101250;
    public static int dimenIconSizeSmall = 2131101251;

    public static int dimenTextSize = 2131101252;
    public static int dimenTextSizeSmall = 2131101253;

    public static int dimenLineHeight = 2131101255;
    public static int dimenElevation = 2131101256;

    public static int dimenItemHeight = 2131101259;
    public static int dimenItemHeightSmall = 2131101260;

    public static int dimenDivider = 2131101267;
}
