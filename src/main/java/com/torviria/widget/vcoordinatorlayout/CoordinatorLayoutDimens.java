package com.torviria.widget.vcoordinatorlayout;

/**
 * Fixed dimension resource ids, compiled as int constants. They only match the app's resource
 * table as long as that table assigns these values.
 */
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
}
