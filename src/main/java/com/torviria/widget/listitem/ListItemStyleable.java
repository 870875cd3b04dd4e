/*
 * Pairs attribute id arrays with index constants. Each int[] lists attribute ids, and the
 * constants declared under it are positions in that array, so the entry at a constant's position
 * belongs to that constant. Every array is in ascending order. The constants are plain static
 * fields rather than finals, so they can be reassigned and cannot serve as switch case labels.
 */
package com.torviria.widget.listitem;

public abstract class ListItemStyleable {

    /**
     * Ten entries at positions 0 to 9, named in order from styleUpperP, which takes the default 0,
     * through styleUpperY. Inserting or removing an id shifts every later position away from its
     * constant.
     */
    public static int[] attrsExtended = {2130772727, 2130772788, 2130772790, 2130772793, 2130773359, 2130773451, 2130773567,
            2130773613, 2130773950, 2130774109};
    public static int styleUpperP;
    public static int styleUpperQ = 1;
    public static int styleUpperR = 2;
    public static int styleUpperS = 3;
    public static int styleUpperT = 4;
    public static int styleUpperU = 5;
    public static int styleUpperV = 6;
    public static int styleUpperW = 7;
    public static int styleUpperX = 8;
    public static int styleUpperY = 9;

    /**
     * Ten entries, named 0 to 9 by styleLowerN through styleLowerW.
     */
    public static int[] attrsCompact = {2130772709, 2130772750, 2130772762, 2130772803, 2130773355, 2130773357, 2130773358,
            2130773442, 2130773613, 2130773948};
    public static int styleLowerN;
    public static int styleLowerO = 1;
    public static int styleLowerP = 2;
    public static int styleLowerQ = 3;
    public static int styleLowerR = 4;
    public static int styleLowerS = 5;
    public static int styleLowerT = 6;
    public static int styleLowerU = 7;
    public static int styleLowerV = 8;
    public static int styleLowerW = 9;

    /**
     * Twelve entries. styleLowerB to styleLowerE name positions 0 to 3 and styleLowerF to
     * styleLowerL name positions 5 to 11, so no constant names position 4.
     */
    public static int[] attrsPrimary = {2130772370, 2130772750, 2130772762, 2130772803, 2130773352, 2130773357, 2130773358,
            2130773442, 2130773613, 2130773675, 2130773948, 2130774109};
    public static int styleLowerB;
    public static int styleLowerC = 1;
    public static int styleLowerD = 2;
    public static int styleLowerE = 3;
    public static int styleLowerF = 5;
    public static int styleLowerG = 6;
    public static int styleLowerH = 7;
    public static int styleLowerI = 8;
    public static int styleLowerJ = 9;
    public static int styleLowerK = 10;
    public static int styleLowerL = 11;

    /**
     * Sixteen entries, named 0 to 15 by styleLowerY, styleLowerZ, and then styleUpperA through
     * styleUpperN.
     */
    public static int[] attrsDefault = {2130772370, 2130772425, 2130772750, 2130772762, 2130772788, 2130772793, 2130772803,
            2130773352, 2130773357, 2130773358, 2130773442, 2130773451, 2130773613, 2130773948, 2130773950, 2130774109};
    public static int styleLowerY;
    public static int styleLowerZ = 1;
    public static int styleUpperA = 2;
    public static int styleUpperB = 3;
    public static int styleUpperC = 4;
    public static int styleUpperD = 5;
    public static int styleUpperE = 6;
    public static int styleUpperF = 7;
    public static int styleUpperG = 8;
    public static int styleUpperH = 9;
    public static int styleUpperI = 10;
    public static int styleUpperJ = 11;
    public static int styleUpperK = 12;
    public static int styleUpperL = 13;
    public static int styleUpperM = 14;
    public static int styleUpperN = 15;

    /**
     * Sixteen consecutive ids. The listContent constants below name positions 0 to 15, one each,
     * in the order the array lists them.
     */
    public static int[] listContent = {2130776832, 2130776833, 2130776834, 2130776835, 2130776836, 2130776837, 2130776838, 2130776839, 2130776840, 2130776841, 2130776842, 2130776843, 2130776844, 2130776845, 2130776846, 2130776847};
    public static int listContentAutoRefresh = 0;
    public static int listContentCardStyle = 1;
    public static int listContentDescriptiveTitle = 2;
    public static int listContentFastDraw = 3;
    public static int listContentIcon = 4;
    public static int listContentIconSize = 5;
    public static int listContentMarginIconAndNaviIcon = 6;
    public static int listContentNativeId = 7;
    public static int listContentSelectable = 8;
    public static int listContentSelectorColor = 9;
    public static int listContentShowBadge = 10;
    public static int listContentSubtitle = 11;
    public static int listContentSummary = 12;
    public static int listContentTitle = 13;
    public static int listContentWidgetLayout = 14;
    public static int listContentWidgetType = 15;
}
