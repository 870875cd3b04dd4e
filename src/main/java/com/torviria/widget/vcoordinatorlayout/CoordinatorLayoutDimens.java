/*
 * Holds integer identifiers for dimension resources, one named field each, as public static fields
 * that are not final. Because they are not compile-time constants, every use reads the field's
 * current value, a reassignment is seen by all later reads, and none of them can serve as a case
 * label in a switch statement. Each field is independent of the others; changing one value affects
 * only code that reads that field.
 */
package com.torviria.widget.vcoordinatorlayout;

public abstract class CoordinatorLayoutDimens {
    public static int panelBottomLayoutHeight = 2131101376;
    public static int vpWidgetElevation = 2131101377;
    public static int childAppbarElevation = 2131101378;
    public static int childAppbarBackNormalElevation = 2131101379;
    public static int backgroundBottomElevation = 2131101380;
    public static int titleMarginEnd = 2131101381;
    public static int marginStart = 2131101383;
    public static int titleMarginStartPressedState = 2131101384;
    public static int targetViewMaxWidth = 2131101385;
    public static int toolbarTitleOneLineTextSize = 2131101386;
    public static int titleToolbarHeight = 2131101387;
    public static int titleMarginTopPressedState = 2131101388;
    public static int headerMarginEnd = 2131101389;
    public static int grayViewBgTranslationZ = 2131101390;
    public static int breviaryOutterViewImgElevation = 2131101391;
    public static int breviaryViewImgElevation = 2131101392;
    public static int toolbarTextFoldable = 2131106880;
    public static int toolbarTextScaledLarge = 2131106881;
    public static int toolbarTextScaledSmall = 2131106882;
    public static int toolbarTextLarge = 2131106883;
    public static int toolbarTextSmall = 2131106884;
    public static int titleFirstLarge = 2131106885;
    public static int titleSecondLarge = 2131106886;
    public static int titleFirstNormal = 2131106887;
    public static int titleSecondNormal = 2131106888;
    public static int subtitleLarge = 2131106889;
    public static int subtitleNormal = 2131106890;
    public static int collapsedHeightPadding = 2131106891;
    public static int iconFirstNormal = 2131106892;
    public static int iconFirstSmallLevel = 2131106893;
    public static int iconSecondNormal = 2131106894;
    public static int iconSecondSmallLevel = 2131106895;
}
