/*
 * Public, non-final static int ids for dimension resources. NavBarResolver returns them by font
 * scale and device kind, and VMenuTextView reads the label sizes through them.
 */
package com.torviria.widget.navigation;

public abstract class DimenRes {
    public static int dimenIconA = 2131100435;
    public static int dimenIconB = 2131100526;
    public static int dimenIconC = 2131100534;
    public static int dimenIconD = 2131100535;
    public static int dimenLabelA = 2131100540;
    public static int dimenLabelB = 2131100542;
    public static int dimenLabelC = 2131100543;

    /**
     * resolvePixelSize compares incoming pixel sizes against the size of dimenTextSmall, so
     * changing this field changes which inputs get replaced.
     */
    public static int dimenTextLarge = 2131100549;
    public static int dimenTextSmall = 2131100550;
    public static int dimenTextMedium = 2131100551;
    public static int dimenRadiusA = 2131100561;
    public static int dimenRadiusB = 2131100562;
}
