/*
 * Holds integer dimension resource ids as public static, non-final fields, grouped by the code
 * that reads them. VGridEntryContentBaseLayout's four-argument constructor turns the seven *Res
 * fields into pixel sizes with ColorUtils.getDimensionPixelSize. Because the fields are not final,
 * a reassignment made before that constructor runs changes which resource every later instance
 * reads.
 */
package com.torviria.widget.listitem;

public abstract class ListItemDimenRes {

    public static int dimenLowerA = 2131101474;

    public static int dimenLowerB = 2131101475;

    public static int dimenLowerC = 2131101477;

    public static int dimenLowerD = 2131101478;

    public static int dimenLowerE = 2131101479;

    public static int dimenLowerF = 2131101480;

    public static int dimenLowerG = 2131101481;

    public static int dimenLowerH = 2131101483;

    public static int dimenLowerI = 2131101485;

    public static int dimenLowerJ = 2131101486;

    public static int dimenLowerK = 2131101489;

    public static int dimenLowerL = 2131101490;

    public static int dimenLowerM = 2131101493;

    public static int dimenLowerN = 2131101496;

    public static int dimenLowerO = 2131101497;

    public static int dimenLowerP = 2131101498;

    public static int dimenLowerQ = 2131101500;

    public static int dimenLowerR = 2131101501;

    public static int dimenLowerZ = 2131101511;

    public static int dimenUpperA = 2131101512;

    public static int dimenUpperB = 2131101513;

    public static int dimenUpperC = 2131101514;

    public static int dimenUpperD = 2131101515;

    public static int dimenUpperE = 2131101516;

    public static int dimenUpperF = 2131101519;

    public static int dimenUpperG = 2131101520;

    public static int dimenUpperH = 2131101521;

    public static int dimenUpperI = 2131101522;

    public static int dimenUpperJ = 2131101523;

    public static int dimenUpperK = 2131101524;

    public static int dimenUpperL = 2131101525;

    public static int dimenUpperM = 2131101526;

    public static int dimenUpperN = 2131101527;

    public static int dimenUpperO = 2131101528;

    public static int dimenUpperP = 2131101529;

    public static int dimenUpperQ = 2131101531;

    public static int dimenUpperR = 2131101532;

    public static int dimenUpperS = 2131101533;

    public static int dimenUpperT = 2131101534;

    public static int dimenUpperU = 2131101536;

    public static int dimenUpperV = 2131101537;

    /**
     * Read into iconStrokeWidth by VGridEntryContentBaseLayout's four-argument constructor. Half
     * of that pixel value pulls the delete badge left and up from customIconView's top-right
     * corner.
     */
    public static int iconStrokeRes = 2131101504;
    /**
     * Becomes gapAfterThird, the space above actionButton, which is counted only when subtitleView
     * is visible.
     */
    public static int gapThirdRes = 2131101505;
    /**
     * Becomes horizontalMargin, which is applied on both sides, so content width starts at twice
     * this value. It also sets how much surplus width a child needs before getChildLeft centres
     * it.
     */
    public static int horizontalMarginRes = 2131101506;
    /**
     * Becomes gapAfterSecond, the space after the title row, counted when titleView is visible and
     * subtitleView or actionButton follows it.
     */
    public static int gapSecondRes = 2131101507;
    /**
     * Becomes maxBodyHeight. When positive, measureChildHeightLimited uses it to cap the width
     * spec for titleView and subtitleView; when 0, the cap is skipped.
     */
    public static int maxBodyHeightRes = 2131101508;
    /**
     * Becomes gapAfterFirst, the space below customIconView, counted only when customIconView and
     * at least one lower row are both visible.
     */
    public static int gapFirstRes = 2131101509;
    /**
     * Becomes verticalMargin, which is added above the first row and counted twice in the measured
     * height.
     */
    public static int verticalMarginRes = 2131101510;

    public static int badgeMargin = 2131104520;
    public static int badgeSize = 2131104521;
    public static int cardMarginStartEnd = 2131104522;
    public static int cardVerticalMargin = 2131104523;
    public static int compactMinHeight = 2131104524;
    public static int compactMinHeightSmall = 2131104525;
    public static int contentTopMargin = 2131104526;
    public static int cornerRadius = 2131104527;
    public static int defaultMinHeight = 2131104528;
    public static int defaultMinHeightSmall = 2131104529;
    public static int dividerHeight = 2131104530;
    public static int dividerHeightKrom = 2131104531;
    public static int iconMarginStart = 2131104532;
    public static int iconMarginStartKrom = 2131104533;
    public static int iconMarginStartTablet = 2131104534;
    public static int insetEnd = 2131104535;
    public static int listItemMargin = 2131104536;
    public static int listItemMarginKrom = 2131104537;
    public static int marginMinor = 2131104538;
    public static int marginStartBase = 2131104539;
    public static int multiLinePadding = 2131104540;
    public static int multiLinePaddingSmall = 2131104541;
    public static int naviIconMargin = 2131104542;
    public static int rowSpacing = 2131104543;
    public static int singleLinePadding = 2131104544;
    public static int singleLinePaddingSmall = 2131104545;
    public static int titleBottomPadding = 2131104546;
    public static int titleSubtitleHeight = 2131104547;
    public static int titleSubtitleHeightSmall = 2131104548;

    // VListHeading
    public static int item_min_height = 2131105440;
    public static int item_min_height_compact = 2131105441;
    public static int icon_size = 2131105442;
    public static int loading_size = 2131105443;
    public static int summary_max_width = 2131105444;
    public static int padding_top_extra = 2131105445;
    public static int padding_top_extra_compact = 2131105446;
    public static int padding_bottom_extra = 2131105447;
    public static int padding_bottom_extra_compact = 2131105448;
    public static int title_gap = 2131105449;
    public static int icon_gap = 2131105450;
    public static int loading_gap = 2131105451;
    public static int icon_end_gap = 2131105452;
}
