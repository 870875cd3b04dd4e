/*
 * Static int resource IDs for tab dimensions, passed to context dimension lookups such as
 * ColorUtils.getDimensionPixelOffset in TabStyleHelper. The fields are public and not final, so
 * any caller can reassign them at run time, and later lookups will read the new ID.
 */
package com.torviria.widget.tabs;

public abstract class TabDimens {
    public static int tabDimenOne = 2131296351;
    public static int tabDimenTwo = 2131296352;

    public static int tabDimenThree = 2131296354;
    public static int tabDimenFour = 2131296355;
    public static int tabDimenFive = 2131296356;
    public static int tabDimenSix = 2131296357;
    public static int tabDimenSeven = 2131296359;
    public static int tabDimenEight = 2131296360;
    public static int tabDimenNine = 2131296361;
    public static int tabDimenTen = 2131296362;
    public static int tabDimenEleven = 2131296363;
    public static int tabDimenTwelve = 2131296365;

    /**
     * TabStyleHelper uses defaultTabHeight at normal font scale, largeTabHeight at the maximum
     * font scale, and mediumTabHeight for other large font scales.
     */
    public static int defaultTabHeight = 2131296366;
    public static int mediumTabHeight = 2131296367;
    public static int largeTabHeight = 2131296368;

    public static int tabDimenSixteen = 2131296370;
    public static int tabDimenSeventeen = 2131296372;
    public static int tabDimenEighteen = 2131296373;
    public static int tabDimenNineteen = 2131296374;
    // Heights in dp and text weights read by VTabLayout
    public static int lineTabHeight = 2131299328;
    public static int subTabHeight = 2131299329;
    public static int padCollapsingTabHeightFold = 2131299330;
    public static int padCollapsingTabHeightLarge = 2131299331;
    public static int padCollapsingTabHeight = 2131299332;
    public static int padTabHeightFold = 2131299333;
    public static int padTabHeightLarge = 2131299334;
    public static int padTabHeight = 2131299335;
    public static int padSubTabHeight = 2131299336;
    public static int padSubTabHeightLarge = 2131299337;
    public static int textWeightDefault = 2131299338;
    public static int textWeightRom14 = 2131299339;
    // Offsets and heights in dp read by the tab items
    public static int ambientOffsetX = 2131299340;
    public static int ambientOffsetY = 2131299341;
    public static int bottomPadding = 2131299342;
    public static int minHeight = 2131299343;
}
