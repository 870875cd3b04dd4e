/*
 * Holds integer dimension resource ids as public static, non-final fields that can be reassigned
 * at runtime. ThemeColorUtils returns several of them, choosing between the members of a pair with
 * FoldUtils.isFoldScreen.
 */
package app.theme;

public abstract class DimenResIds {
    /**
     * getPrimaryTextColor returns dimenMedium on fold screens and dimenLarge otherwise.
     */
    public static int dimenSmall = 2131101238;
    public static int dimenMedium = 2131101239;
    public static int dimenLarge = 2131101240;
    public static int dimenXLarge = 2131101241;

    public static int dimenPadding = 2131101243;
    public static int dimenMargin = 2131101244;

    /**
     * getDialogBgColor returns dimenRadius on fold screens and dimenRadiusSmall otherwise.
     */
    public static int dimenRadius = 2131101247;
    public static int dimenRadiusSmall = 2131101248;

    /**
     * getSecondaryTextColor chooses from this pair in the same way.
     */
    public static int dimenIconSize = 2131101250;
    public static int dimenIconSizeSmall = 2131101251;

    /**
     * getIconColor returns dimenTextSize on fold screens and dimenTextSizeSmall otherwise.
     */
    public static int dimenTextSize = 2131101252;
    public static int dimenTextSizeSmall = 2131101253;

    public static int dimenLineHeight = 2131101255;
    public static int dimenElevation = 2131101256;

    public static int dimenItemHeight = 2131101259;
    public static int dimenItemHeightSmall = 2131101260;

    public static int dimenDivider = 2131101267;

    public static int torviria_tips_card_stroke_size = 2131107739;

    public static int torviria_tips_content_default_size_rom13_5_id = 2131107740;

    public static int torviria_tips_content_min_size_rom13_5_id = 2131107741;

    public static int torviria_tips_content_no_title_max_margin_rom14_0 = 2131107742;

    public static int torviria_tips_divider_height_fold_rom14 = 2131107743;

    public static int torviria_tips_divider_height_rom14_0 = 2131107744;

    public static int torviria_tips_title_default_size_rom13_5_id = 2131107745;

    public static int torviria_tips_title_margin_top_rom14 = 2131107746;

    public static int torviria_tips_title_min_size_rom13_5_id = 2131107747;
}
